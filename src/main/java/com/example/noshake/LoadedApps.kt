/*
 * Returns the installed apps by passing the application context to loadInstalledApps.
 */
package com.example.noshake

import android.app.Application

internal suspend fun loadedApps(appContext: Application): List<InstalledApp> {
    return loadInstalledApps(appContext)
}
