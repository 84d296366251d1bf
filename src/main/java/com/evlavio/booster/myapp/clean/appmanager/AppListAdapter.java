/*
 * Backs the app manager ListView with a mutable list of AppInfo entries, drawing one row per app
 * with icon, label and formatted size, and reusing rows through a ViewHolder kept in the row's
 * tag. The owning activity replaces the contents by calling clear, then addApps, then a notify
 * method, and drops an uninstalled app by name through removePackage. Each row's uninstall button
 * records an analytics event and starts an activity for that row's package through an Intent built
 * from StringCipher.decrypt values.
 */
package com.evlavio.booster.myapp.clean.appmanager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlavio.booster.myapp.clean.R;
import com.evlavio.booster.myapp.clean.StringCipher;
import com.evlavio.booster.myapp.clean.common.CommonKeys;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jaldebex.utility.clean.utils.LocationInfoBean;

public class AppListAdapter extends BaseAdapter {
	/**
	 * Holds its own references to the entries, so removing an item from the activity's userApps or
	 * systemApps lists does not remove it here.
	 */
	public List<AppInfo> apps;
	LayoutInflater inflater = null;
    private Context context;

    public AppListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
        this.context = context;
		apps = new ArrayList<AppInfo>();
		apps.clear();
	}

    public void clear() {
        apps.clear();
    }

    /**
     * Removes only the first entry whose package name matches and returns it, or returns null when
     * the name is null, empty or not found; the caller must notify the list itself afterwards.
     */
    public AppInfo removePackage(String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            AppInfo appInfo = null;

            for (AppInfo info : apps) {
                if (TextUtils.equals(info.getPackageName(), packageName)) {
                    appInfo = info;
                    break;
                }
            }

            if (null != appInfo) {
                apps.remove(appInfo);
            }
            return appInfo;
        } else {
            return null;
        }
    }


    /**
     * Appends rather than replaces, so callers clear first to switch lists; a null or empty list
     * leaves the contents unchanged.
     */
    public void addApps(List<AppInfo> appList) {

        if (appList != null && appList.size() != 0) {
            apps.addAll(appList);
        }
    }

	
	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int position) {
		return apps.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// The position is used as the id, so an id refers to different apps after each refill.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// A row is inflated only when no recycled view is passed in; the holder stored in the tag
		// saves looking up the child views again on reuse.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listview_software, null);
			holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.app_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.app_name);
            holder.sizeView = (TextView) convertView.findViewById(R.id.app_size);
            holder.uninstallButton = (TextView) convertView.findViewById(R.id.riple_uninstall);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final AppInfo appInfo = (AppInfo) getItem(position);
		if (appInfo != null) {
            holder.icon.setImageDrawable(appInfo.getIcon());
            holder.nameView.setText(appInfo.getLabel());
            if (appInfo.isEnabled()){
                holder.sizeView.setText(SizeFormatter.format(appInfo.getCacheSize()));
            } else {
                holder.sizeView.setText(SizeFormatter.format(appInfo.getCacheSize()));
            }

		}

        // A new listener is set on every bind, so a recycled row's button acts on the app shown in
        // it now, captured through the final appInfo.
        holder.uninstallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LocationInfoBean infoBean = new LocationInfoBean(view.getContext());
                HashMap<String, String> m = new HashMap<String, String>();
                m.put(StringCipher.decrypt(""), infoBean.getIdOrDefault());
                MobclickAgent.onEvent(view.getContext(), CommonKeys.EVENT_APP_UNINSTALL, m);
                Intent intent = new Intent();
                intent.setAction(StringCipher.decrypt(""));
                intent.setAction(StringCipher.decrypt(""));
                intent.addCategory(StringCipher.decrypt(""));
                // The data URI is a decrypted prefix followed directly by the package name.
                intent.setData(Uri.parse(StringCipher.decrypt("") + appInfo.getPackageName()));
                context.startActivity(intent);
            }
        });
		return convertView;
	}

	/**
	 * Caches a row's child views; one instance lives in each inflated row's tag.
	 */
	class ViewHolder {
		ImageView icon;
		TextView nameView;
        TextView sizeView;
		TextView uninstallButton;
	}
}
