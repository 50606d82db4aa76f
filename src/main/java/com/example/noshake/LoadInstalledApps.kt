/*
 * Maps each installed application to an InstalledApp with its display label, its package name and
 * whether the FLAG_SYSTEM bit is set, which the list's system-app switch filters on.
 */
package com.example.noshake

import android.app.Application
import android.content.pm.ApplicationInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Every installed app, sorted by label; the package manager is queried off the main thread.
 */
internal suspend fun loadInstalledApps(appContext: Application): List<InstalledApp> = withContext(Dispatchers.IO) {
    val packageManager = appContext.packageManager
    // sortedBy uses plain String order, so uppercase labels sort before lowercase ones, e.g. "Zed"
    // before "apple".
    packageManager.getInstalledApplications(0).map {
        InstalledApp(
            label = packageManager.getApplicationLabel(it).toString(),
            packageName = it.packageName,
            isSystem = it.flags and ApplicationInfo.FLAG_SYSTEM != 0
        )
    }.sortedBy { it.label }
}
