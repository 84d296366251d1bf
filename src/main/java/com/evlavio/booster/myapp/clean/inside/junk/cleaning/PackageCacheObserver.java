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

	public PackageCacheObserver(JunkScanner owner, String pkgName, List<RunningProcessBean> paramList) {
		this.owner = owner;
		size = 0;
		this.pkgName = pkgName;
		results = paramList;
	}

	@SuppressLint("NewApi")
	@Override
	public final void onGetStatsCompleted(PackageStats paramPackageStats, boolean paramBoolean) {
		owner.cleanedSize = 0;
		owner.totalSize = paramPackageStats.cacheSize;
		try {
			if (Build.VERSION.SDK_INT >= 14) {
				owner.totalSize += paramPackageStats.externalCacheSize;
				RunningProcessBean localRunningProcessBean3;
				if (owner.totalSize > 0) {
					localRunningProcessBean3 = new RunningProcessBean();
					localRunningProcessBean3.packageName = AppUtils.getAppLabel(owner.context, pkgName);
					localRunningProcessBean3.title = pkgName;
					localRunningProcessBean3.pssBytes = owner.totalSize;
					if (!owner.scanIdle) {
						results.add(localRunningProcessBean3);
						JunkScanner.reportPath(owner, localRunningProcessBean3.packageName);
					}
				}
				owner.junkCount += owner.totalSize;
			} else {
				if (paramPackageStats.cacheSize > 0) {
					RunningProcessBean localRunningProcessBean2 = new RunningProcessBean();
					localRunningProcessBean2.packageName = AppUtils.getAppLabel(owner.context, pkgName);
					localRunningProcessBean2.title = pkgName;
					localRunningProcessBean2.pssBytes = paramPackageStats.cacheSize;
					if (!owner.scanIdle) {
						results.add(localRunningProcessBean2);
						JunkScanner.reportPath(owner, owner.context.getString(R.string.system_cache) + localRunningProcessBean2.packageName);
					}
				}
				owner.junkCount += paramPackageStats.cacheSize;
			}
		} catch (Exception localException) {
			owner.scanIdle = true;
		}
		owner.processedCount+=1;
	}
}
