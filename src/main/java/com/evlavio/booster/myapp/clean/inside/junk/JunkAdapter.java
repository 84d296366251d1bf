package com.evlavio.booster.myapp.clean.inside.junk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlavio.booster.myapp.clean.R;
import com.evlavio.booster.myapp.clean.StringCipher;
import com.evlavio.booster.myapp.clean.common.util.JunkSizeText;
import com.evlavio.booster.myapp.clean.common.util.TextFormatUtils;
import com.evlavio.booster.myapp.clean.inside.junk.model.BaseJunk;
import com.evlavio.booster.myapp.clean.inside.junk.model.JunkItem;
import com.evlavio.booster.myapp.clean.inside.junk.model.JunkMergeContainer;
import com.evlavio.booster.myapp.clean.inside.junk.model.JunkStats;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

final class JunkAdapter extends BaseAdapter implements StickyListHeadersAdapter{
	private HashMap<JunkItem, Boolean>checkedItems = new HashMap<JunkItem,Boolean> ();
	public boolean[]groupChecked = new boolean[]{true,true,true,true,true};
	private List<JunkMergeContainer> groups;
	private Context context;
	private HashMap<View, JunkItem>viewToItem = new HashMap<View, JunkItem>();
	public boolean selectAll = false;
	public JunkAdapter(Context paramContext,List paramList){
		this.groups = paramList;
		this.context = paramContext;
		if (this.groups != null){
			for (int i = 0; i < this.groups.size(); i++)
			{
				JunkMergeContainer localJunkMergeContainer = (JunkMergeContainer)this.groups.get(i);
				for (BaseJunk localBaseJunk:localJunkMergeContainer.items){
					JunkItem localJunkItem = (JunkItem)localBaseJunk.getData();
					if (!this.checkedItems.containsKey(localJunkItem)){
						this.checkedItems.put(localJunkItem,Boolean.valueOf(true));
					}
				}
				// an empty group gets a placeholder row
				if (localJunkMergeContainer.items.size() == 0){
					JunkItem junk = new JunkItem(0,null,0,null,0,false,null,null,null,null);
					junk.path = paramContext.getResources().getString(R.string.junkclean_item_empty);
					BaseJunk baseJunk = new BaseJunk();
					baseJunk.setData(junk);
					this.groups.get(i).items.add(baseJunk);
				}
			}
		}  
		updateTotalSize();
	}

	private String getGroupTitle(int paramInt){
		String str = null;
		switch (paramInt)
		{
		case 0:
			str = String.format(this.context.getString(R.string.cache_garbage));
			break;
		case 1:
			str = String.format(this.context.getString(R.string.not_installation));
			break;
		case 2:
			str = String.format(this.context.getString(R.string.residual_files));
			break;
		case 3:
			str = String.format(this.context.getString(R.string.ad_caches));
			break;
		case 4:
			str = String.format(this.context.getString(R.string.the_cache));
			break;
		}
		return str;
	}

	public final int getGroupCount(){
		return this.groups.size();
	}

	public final int getChildCount(int i){
		return this.groups.get(i).getItems().size();
	}
	
    protected final Drawable loadApkIcon(String paramString)
    {
    	Drawable localDrawable = null;
    	if (!TextUtils.isEmpty(paramString))
    	{
    		try
    		{
    			PackageInfo local = this.context.getPackageManager().getPackageArchiveInfo(paramString, 1);
    			if (local != null)
    			{
    				ApplicationInfo localApplicationInfo = local.applicationInfo;
    				if (Build.VERSION.SDK_INT >= 8)
    				{
    					localApplicationInfo.sourceDir = paramString;
    					localApplicationInfo.publicSourceDir = paramString;
    				}
    				localDrawable = localApplicationInfo.loadIcon(this.context.getPackageManager());
    			}
    		}
    		catch (Exception local_Exception)
    		{
    			local_Exception.printStackTrace();
    		}
    		if (localDrawable == null)
    			localDrawable = this.context.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
    	}
    	return localDrawable;
    }

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderHolder holder;
		if (convertView == null){
			holder = new HeaderHolder();
			convertView = holder.createView(parent);
			convertView.setTag(holder);
		}else{
			holder = (HeaderHolder)convertView.getTag();
		}
		final int groupIndex = (int)getHeaderId(position);
		if (groupIndex < groups.size()){
			final JunkMergeContainer junkGroup = groups.get(groupIndex);
			JunkStats junkStats = (JunkStats)junkGroup.getData();
			holder.sizeView.setText(JunkSizeText.getSizeText(junkGroup, holder.sizeView.getText().toString(), this.context));
			holder.nameView.setText(getGroupTitle(groupIndex));
			holder.checkBox.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View paramView){
					boolean bool = holder.checkBox.isChecked();
					for (Iterator localIterator = junkGroup.items.iterator(); localIterator.hasNext();){
						BaseJunk localBaseJunk = (BaseJunk)localIterator.next();
						checkedItems.put((JunkItem)localBaseJunk.getData(), Boolean.valueOf(bool));
						if(((JunkItem)localBaseJunk.getData()).path.equals(StringCipher.decrypt(""))){
							System.out.println();
						}
					}
					notifyDataSetChanged();
					updateTotalSize();
				}
			});
			holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
				@Override
				public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean){
					groupChecked[groupIndex] = paramBoolean;
				}
			});
			holder.checkBox.setChecked(groupChecked[groupIndex]);
		}
		return convertView;
	}

	class HeaderHolder
	{
		TextView nameView;
		TextView sizeView;
		CheckBox checkBox;

		View createView(ViewGroup viewGroup){
			View localView = LayoutInflater.from(JunkAdapter.this.context).inflate(R.layout.item_junk_header, viewGroup, false);
			this.nameView = (TextView)localView.findViewById(R.id.name);
			this.sizeView = (TextView)localView.findViewById(R.id.size);
			this.checkBox = (CheckBox)localView.findViewById(R.id.check);
			return localView;
		}
	}

	public void setItemIcon(ImageView paramImageView, JunkItem paramJunkItem, int paramInt)
	{
		switch (paramInt)
		{
		case 0:
			paramImageView.setImageResource(R.drawable.ic_cache_garbage);
			break;
		case 1:
			paramImageView.setImageResource(R.drawable.ic_not_installation);
			break;
		case 2:
		case 3:
			paramImageView.setImageResource(R.drawable.ic_residual_files);
			break;
		}
		switch (paramJunkItem.type)
		{
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 9:
		case 41:
			// these categories keep the group icon
			break;
		default:
			switch (paramJunkItem.itemType)
			{
			case 2:
			case 5:
			case 22:
			case 23:
				break;
			case 4:
				if (paramJunkItem.expanded){
					paramImageView.setImageResource(R.drawable.clipboard);
					break;
				}
				Drawable localDrawable2 = loadAppIcon(paramJunkItem.packageName);
				if (localDrawable2 != null){
					paramImageView.setImageDrawable(localDrawable2);
					break;
				}
				paramImageView.setImageResource(R.drawable.ic_not_installation);
				break;
			case 1:
				if (paramJunkItem.icon == null){
					paramJunkItem.icon = loadApkIcon(paramJunkItem.summary);
				}
				if (paramJunkItem.icon != null){
					paramImageView.setImageDrawable(paramJunkItem.icon);
					break;
				}
				paramImageView.setImageResource(R.drawable.ic_not_installation);
				break;
			default:
				if (paramJunkItem.thumbnail != null)
					paramImageView.setImageBitmap(paramJunkItem.thumbnail);
				break;
			}
			break;
		}
	}

	public boolean isChecked(JunkItem paramJunkItem){
		Boolean localBoolean = (Boolean)this.checkedItems.get(paramJunkItem);
		if (localBoolean == null)
			return false;
		return localBoolean.booleanValue();
	}
	
	public long getCheckedSize(){
		long l = 0L;
		Iterator localIterator = this.checkedItems.entrySet().iterator();
		while (localIterator.hasNext()){
			Map.Entry localEntry = (Map.Entry)localIterator.next();
			if (((Boolean)localEntry.getValue()).booleanValue()){
				l = l + ((JunkItem)localEntry.getKey()).size;
			}
		}
		return l;
	}
	
	// maps a flat list position to the index of its group
	@Override
	public long getHeaderId(int position) {
		int grounp = 0;
		while (grounp < getGroupCount()){
			JunkMergeContainer junkGroup  = groups.get(grounp);
			if (position < junkGroup.items.size()){
				return grounp;
			}
			position -= junkGroup.items.size();
			grounp++;
		}
		return grounp;
	}
    protected final Drawable loadAppIcon(final String paramString)
    {
    	Drawable localDrawable = null;
    	if (!TextUtils.isEmpty(paramString))
    	{
    		try
    		{
    			PackageManager localPackageManager = this.context.getPackageManager();
    			ApplicationInfo localApplicationInfo = localPackageManager.getApplicationInfo(paramString, 8192);
    			if (localApplicationInfo != null)
    				localDrawable = localApplicationInfo.loadIcon(localPackageManager);
    		}
    		catch (Exception localException)
    		{
    			// package not found: no icon
    		}
    	}
    	return localDrawable;
    }
	
	protected void updateTotalSize(){
		JunkCleanActivity.postSizeUpdate(getCheckedSize());
	}

	@Override
	public int getCount(){
		int i = 0;
		if (this.groups != null){
			i = 0;
			int j = 0;
			while (j < this.groups.size()){
				JunkMergeContainer localJunkMergeContainer = this.groups.get(j);
				if ((localJunkMergeContainer != null) && (localJunkMergeContainer.items != null))
					i += localJunkMergeContainer.items.size();
				j++;
			}
		}
		return i;
	}
	
	@Override
	public Object getItem(int position){
		int j= 0;
		while (j < this.groups.size()) {
			JunkMergeContainer localJunkMergeContainer = this.groups.get(j);
			if (position < localJunkMergeContainer.items.size())
				return localJunkMergeContainer.items.get(position);
			position -= localJunkMergeContainer.items.size();
			j++;
		}
		return null;
	}
	
	@Override
	public long getItemId(int paramInt){
		return paramInt;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ItemHolder holder;
		BaseJunk baseJunk = (BaseJunk)getItem(position);
		final JunkItem junk = (JunkItem)baseJunk.getData();
		if (convertView == null)
		{
			holder = new ItemHolder();
			convertView = holder.createView(parent);
			convertView.setTag(holder);
		}
		else
			holder = (ItemHolder)convertView.getTag();
		holder.sizeView.setText(TextFormatUtils.formatSize(context, junk.size));
		holder.nameView.setText(junk.path);
		setItemIcon(holder.iconView, junk, (int)getHeaderId(position));
		if (!checkedItems.containsKey(junk))
		{
			checkedItems.put(junk, Boolean.valueOf(true));
		}
		holder.checkBox.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view){
				updateTotalSize();
			}
		});
		holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
			{
				checkedItems.put(junk, Boolean.valueOf(paramBoolean));
				int i = (int)getHeaderId(position);
				JunkMergeContainer localJunkMergeContainer = (JunkMergeContainer)JunkAdapter.this.groups.get(i);
				// the group box is checked only while all of its items are
				if ((localJunkMergeContainer.items.size() > 0) && (groupChecked[i] != paramBoolean))
				{
					boolean bool = true;
					for (int j = 0; j < localJunkMergeContainer.items.size(); j++)
					{
						Boolean localBoolean = (Boolean)JunkAdapter.this.checkedItems.get((JunkItem)((BaseJunk)localJunkMergeContainer.items.get(j)).getData());
						if (localBoolean != null)
							bool &= localBoolean.booleanValue();
					}
					groupChecked[i] = bool;
					notifyDataSetChanged();
				}
			}
		});
		holder.checkBox.setChecked(((Boolean)checkedItems.get(junk)).booleanValue());
		viewToItem.put(convertView, junk);
		return convertView;
	}

	@Override
	public final boolean isEmpty(){
		int i = 0;
		int j = 0;
		while (i < getGroupCount()){
			int k = getChildCount(i);
			j += k;
			i++;
		}
		return j == 0;
	}

	class ItemHolder{
		ImageView iconView;
		TextView nameView;
		TextView sizeView;
		CheckBox checkBox;
		View createView(ViewGroup viewGroup){
			View localView = LayoutInflater.from(JunkAdapter.this.context).inflate(R.layout.item_junk_second_level, viewGroup, false);
			this.iconView = ((ImageView)localView.findViewById(R.id.icon));
			this.nameView = ((TextView)localView.findViewById(R.id.name));
			this.sizeView = ((TextView)localView.findViewById(R.id.size));
			this.checkBox = ((CheckBox)localView.findViewById(R.id.check));
			return localView;
		}
	}

}
