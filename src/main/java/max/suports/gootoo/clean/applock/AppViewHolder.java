/*
 * Caches the icon, name and lock-state views of one child row, so recycled rows skip the lookups.
 */
package max.suports.gootoo.clean.applock;

import android.widget.ImageView;
import android.widget.TextView;

class AppViewHolder {
	final AppLockAdapter adapter;
	ImageView iconView;
	TextView nameView;
	ImageView stateView;

	AppViewHolder(AppLockAdapter adapter) {
		this.adapter = adapter;
	}
}
