/*
 * Receives the package-stats result for one package and feeds the cache size into the owning
 * JunkScanner's shared fields. Nonzero caches become RunningProcessBean rows in the shared results
 * list and are reported through JunkScanner.reportPath while the scan is not idle. Every callback,
 * even one that fails, adds one to processedCount.
 */
package com.evlavio.booster.myapp.clean.inside.junk.cleaning;

import android.annotation.SuppressLint;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.os.Build;

import com.evlavio.booster.myapp.clean.R;
import com.evlavio.booster.myapp.clean.common.bean.RunningProcessBean;
import com.evlavio.booster.myapp.clean.common.util.AppUtils;

import java.util.List;

final class PackageCacheObserver extends IPackageStatsObserver.Stub {
	final JunkScanner owner;
	long size;
	String pkgName;
	private List<RunningProcessBean> results;

	public PackageCacheObserver(JunkScanner owner, String pkgName, List<RunningProcessBean> results) {
		this.owner = owner;
		size = 0;
		this.pkgName = pkgName;
		this.results = results;
	}

	@SuppressLint("NewApi")
	@Override
	public final void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
		// These two owner fields are reset on every callback, so they hold only the latest
		// package's values.
		owner.cleanedSize = 0;
		owner.totalSize = stats.cacheSize;
		try {
			// From Ice Cream Sandwich on, the external cache size counts as well.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				owner.totalSize += stats.externalCacheSize;
				RunningProcessBean bean;
				if (owner.totalSize > 0) {
					bean = new RunningProcessBean();
					bean.packageName = AppUtils.getAppLabel(owner.context, pkgName);
					bean.title = pkgName;
					bean.pssBytes = owner.totalSize;
					// While scanIdle is set, sizes still add to junkCount, but no row is added or
					// reported.
					if (!owner.scanIdle) {
						results.add(bean);
						JunkScanner.reportPath(owner, bean.packageName);
					}
				}
				owner.junkCount += owner.totalSize;
			} else {
				if (stats.cacheSize > 0) {
					RunningProcessBean bean = new RunningProcessBean();
					bean.packageName = AppUtils.getAppLabel(owner.context, pkgName);
					bean.title = pkgName;
					bean.pssBytes = stats.cacheSize;
					if (!owner.scanIdle) {
						results.add(bean);
						JunkScanner.reportPath(owner, owner.context.getString(R.string.system_cache) + bean.packageName);
					}
				}
				owner.junkCount += stats.cacheSize;
			}
		} catch (Exception e) {
			// Any exception marks the scan idle, so later callbacks add no more rows.
			owner.scanIdle = true;
		}
		owner.processedCount+=1;
	}
}
