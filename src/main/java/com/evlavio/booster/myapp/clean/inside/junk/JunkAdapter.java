/*
 * Presents scanned junk as one flat list for a sticky-header list view. Each JunkMergeContainer
 * becomes a header, and each of its BaseJunk entries becomes a row. A flat position is mapped to
 * its group by subtracting group sizes in turn. Selection is kept per JunkItem in checkedItems and
 * per group in groupChecked: a header click sets every item in its group, and a row toggle
 * recomputes its group's flag. The constructor, header clicks and row clicks call updateTotalSize,
 * which sums the checked sizes and posts the total through JunkCleanActivity.
 */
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
	/**
	 * A missing key reads as unchecked in isChecked; items are entered as true when first met in
	 * the constructor or in getView.
	 */
	private HashMap<JunkItem, Boolean>checkedItems = new HashMap<JunkItem,Boolean> ();
	/**
	 * Header checkbox state by group index; it has five slots, one per title in getGroupTitle, so
	 * group indices must stay below 5.
	 */
	public boolean[]groupChecked = new boolean[]{true,true,true,true,true};
	private List<JunkMergeContainer> groups;
	private Context context;
	/**
	 * Records the item last bound to each recycled row view.
	 */
	private HashMap<View, JunkItem>viewToItem = new HashMap<View, JunkItem>();
	public boolean selectAll = false;
	/**
	 * The list is kept by reference, and placeholder rows are added to the caller's groups.
	 */
	public JunkAdapter(Context context,List groups){
		this.groups = groups;
		this.context = context;
		if (this.groups != null){
			for (int i = 0; i < this.groups.size(); i++)
			{
				JunkMergeContainer group = this.groups.get(i);
				for (BaseJunk baseJunk:group.items){
					JunkItem junkItem = (JunkItem)baseJunk.getData();
					if (!this.checkedItems.containsKey(junkItem)){
						this.checkedItems.put(junkItem,Boolean.valueOf(true));
					}
				}
				// an empty group gets a placeholder row
				if (group.items.size() == 0){
					// The placeholder has size 0, so even once it is marked checked it adds
					// nothing to getCheckedSize.
					JunkItem junk = new JunkItem(0,null,0,null,0,false,null,null,null,null);
					junk.path = context.getResources().getString(R.string.junkclean_item_empty);
					BaseJunk baseJunk = new BaseJunk();
					baseJunk.setData(junk);
					this.groups.get(i).items.add(baseJunk);
				}
			}
		}  
		// Posts the first total, in which every seeded item counts as checked.
		updateTotalSize();
	}

	/**
	 * Returns null for any index outside 0 to 4.
	 */
	private String getGroupTitle(int groupIndex){
		String str = null;
		switch (groupIndex)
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
	
    /**
     * Reads the icon of an APK file that need not be installed, falling back to the system default
     * icon on any failure; returns null only for an empty path.
     */
    protected final Drawable loadApkIcon(String apkPath)
    {
    	Drawable icon = null;
    	if (!TextUtils.isEmpty(apkPath))
    	{
    		try
    		{
    			PackageInfo packageInfo = this.context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
    			if (packageInfo != null)
    			{
    				ApplicationInfo appInfo = packageInfo.applicationInfo;
    				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
    				{
    					// Pointing both source paths at the archive lets loadIcon resolve the icon
    					// resource from the file itself.
    					appInfo.sourceDir = apkPath;
    					appInfo.publicSourceDir = apkPath;
    				}
    				icon = appInfo.loadIcon(this.context.getPackageManager());
    			}
    		}
    		catch (Exception e)
    		{
    			e.printStackTrace();
    		}
    		if (icon == null)
    			icon = this.context.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
    	}
    	return icon;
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
		// For a position past the last row getHeaderId returns the group count, which the check
		// below filters out.
		final int groupIndex = (int)getHeaderId(position);
		if (groupIndex < groups.size()){
			final JunkMergeContainer junkGroup = groups.get(groupIndex);
			JunkStats junkStats = (JunkStats)junkGroup.getData();
			holder.sizeView.setText(JunkSizeText.getSizeText(junkGroup, holder.sizeView.getText().toString(), this.context));
			holder.nameView.setText(getGroupTitle(groupIndex));
			// A header click copies the box's new state onto every item of the group, then redraws
			// the rows and reposts the total.
			holder.checkBox.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view){
					boolean checked = holder.checkBox.isChecked();
					for (Iterator it = junkGroup.items.iterator(); it.hasNext();){
						BaseJunk junk = (BaseJunk)it.next();
						checkedItems.put((JunkItem)junk.getData(), Boolean.valueOf(checked));
						if(((JunkItem)junk.getData()).path.equals(StringCipher.decrypt(""))){
							System.out.println();
						}
					}
					notifyDataSetChanged();
					updateTotalSize();
				}
			});
			// Both listeners are replaced before setChecked below, so restoring a recycled header
			// cannot write into the previous group's slot.
			holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
					groupChecked[groupIndex] = isChecked;
				}
			});
			holder.checkBox.setChecked(groupChecked[groupIndex]);
		}
		return convertView;
	}

	/**
	 * Caches the header's child views in the view tag so recycled headers skip findViewById.
	 */
	class HeaderHolder
	{
		TextView nameView;
		TextView sizeView;
		CheckBox checkBox;

		View createView(ViewGroup viewGroup){
			View view = LayoutInflater.from(JunkAdapter.this.context).inflate(R.layout.item_junk_header, viewGroup, false);
			this.nameView = (TextView)view.findViewById(R.id.name);
			this.sizeView = (TextView)view.findViewById(R.id.size);
			this.checkBox = (CheckBox)view.findViewById(R.id.check);
			return view;
		}
	}

	/**
	 * Sets the group icon first, and then lets the item's itemType override it unless its type is
	 * in the list that keeps the group icon; groups 4 and above set no group icon. Example: type 8
	 * with itemType 1 loads the APK icon from the item's summary path.
	 */
	public void setItemIcon(ImageView iconView, JunkItem junkItem, int groupIndex)
	{
		switch (groupIndex)
		{
		case 0:
			iconView.setImageResource(R.drawable.ic_cache_garbage);
			break;
		case 1:
			iconView.setImageResource(R.drawable.ic_not_installation);
			break;
		case 2:
		case 3:
			iconView.setImageResource(R.drawable.ic_residual_files);
			break;
		}
		switch (junkItem.type)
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
			switch (junkItem.itemType)
			{
			case 2:
			case 5:
			case 22:
			case 23:
				break;
			// Expanded items show the clipboard icon; others show the installed app's icon, or the
			// uninstalled-app icon if the lookup fails.
			case 4:
				if (junkItem.expanded){
					iconView.setImageResource(R.drawable.clipboard);
					break;
				}
				Drawable appIcon = loadAppIcon(junkItem.packageName);
				if (appIcon != null){
					iconView.setImageDrawable(appIcon);
					break;
				}
				iconView.setImageResource(R.drawable.ic_not_installation);
				break;
			case 1:
				// The loaded icon is stored on the item, so each APK is parsed at most once.
				if (junkItem.icon == null){
					junkItem.icon = loadApkIcon(junkItem.summary);
				}
				if (junkItem.icon != null){
					iconView.setImageDrawable(junkItem.icon);
					break;
				}
				iconView.setImageResource(R.drawable.ic_not_installation);
				break;
			default:
				if (junkItem.thumbnail != null)
					iconView.setImageBitmap(junkItem.thumbnail);
				break;
			}
			break;
		}
	}

	public boolean isChecked(JunkItem junkItem){
		Boolean checked = this.checkedItems.get(junkItem);
		if (checked == null)
			return false;
		return checked.booleanValue();
	}
	
	/**
	 * Sums the sizes of all checked items; e.g. checked sizes 10 and 20 with an unchecked 5 give
	 * 30.
	 */
	public long getCheckedSize(){
		long size = 0L;
		Iterator it = this.checkedItems.entrySet().iterator();
		while (it.hasNext()){
			Map.Entry entry = (Map.Entry)it.next();
			if (((Boolean)entry.getValue()).booleanValue()){
				size = size + ((JunkItem)entry.getKey()).size;
			}
		}
		return size;
	}
	
	// maps a flat list position to the index of its group
	@Override
	public long getHeaderId(int position) {
		// Example with group sizes 3 and 2: position 4 becomes 4-3=1, which is below 2, so it is
		// group 1; position 5 returns 2, the group count.
		int groupIndex = 0;
		while (groupIndex < getGroupCount()){
			JunkMergeContainer junkGroup  = groups.get(groupIndex);
			if (position < junkGroup.items.size()){
				return groupIndex;
			}
			position -= junkGroup.items.size();
			groupIndex++;
		}
		return groupIndex;
	}
    /**
     * The uninstalled-packages flag also finds apps whose data was kept. Returns null for an empty
     * name or when the lookup throws.
     */
    protected final Drawable loadAppIcon(final String packageName)
    {
    	Drawable icon = null;
    	if (!TextUtils.isEmpty(packageName))
    	{
    		try
    		{
    			PackageManager pm = this.context.getPackageManager();
    			ApplicationInfo appInfo = pm.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
    			if (appInfo != null)
    				icon = appInfo.loadIcon(pm);
    		}
    		catch (Exception e)
    		{
    			// package not found: no icon
    		}
    	}
    	return icon;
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
				JunkMergeContainer group = this.groups.get(j);
				if ((group != null) && (group.items != null))
					i += group.items.size();
				j++;
			}
		}
		return i;
	}
	
	@Override
	public Object getItem(int position){
		int j= 0;
		while (j < this.groups.size()) {
			JunkMergeContainer group = this.groups.get(j);
			if (position < group.items.size())
				return group.items.get(position);
			position -= group.items.size();
			j++;
		}
		return null;
	}
	
	@Override
	public long getItemId(int position){
		return position;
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
		// A row seen for the first time defaults to checked, which keeps the cast below from
		// meeting null.
		if (!checkedItems.containsKey(junk))
		{
			checkedItems.put(junk, Boolean.valueOf(true));
		}
		// A click only reposts the total; the checked state itself is stored by onCheckedChanged,
		// which fires before onClick.
		holder.checkBox.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view){
				updateTotalSize();
			}
		});
		// Set before setChecked below, so rebinding a recycled row updates this row's item and not
		// the one it showed before.
		holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				checkedItems.put(junk, Boolean.valueOf(isChecked));
				int groupIndex = (int)getHeaderId(position);
				JunkMergeContainer group = JunkAdapter.this.groups.get(groupIndex);
				// the group box is checked only while all of its items are
				if ((group.items.size() > 0) && (groupChecked[groupIndex] != isChecked))
				{
					// Items with no entry are skipped and so count as checked; a group of three
					// with one false entry ends with allChecked false.
					boolean allChecked = true;
					for (int j = 0; j < group.items.size(); j++)
					{
						Boolean checked = JunkAdapter.this.checkedItems.get((JunkItem)group.items.get(j).getData());
						if (checked != null)
							allChecked &= checked.booleanValue();
					}
					groupChecked[groupIndex] = allChecked;
					// Redraws so the header checkbox picks up the new group state.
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

	/**
	 * Caches the row's child views in the view tag, like HeaderHolder.
	 */
	class ItemHolder{
		ImageView iconView;
		TextView nameView;
		TextView sizeView;
		CheckBox checkBox;
		View createView(ViewGroup viewGroup){
			View view = LayoutInflater.from(JunkAdapter.this.context).inflate(R.layout.item_junk_second_level, viewGroup, false);
			this.iconView = ((ImageView)view.findViewById(R.id.icon));
			this.nameView = ((TextView)view.findViewById(R.id.name));
			this.sizeView = ((TextView)view.findViewById(R.id.size));
			this.checkBox = ((CheckBox)view.findViewById(R.id.check));
			return view;
		}
	}

}
