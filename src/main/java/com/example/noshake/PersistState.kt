/*
 * The single place where protection mode and allowed package change together, so the screen and
 * the saved copy stay in step.
 */
package com.example.noshake

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState

/**
 * Sets both states and saves them; packageName is null for every mode but SingleAllowed.
 */
internal fun persistState(
    prefs: SharedPreferences,
    protectionMode: MutableState<ProtectionMode>,
    allowedPackage: MutableState<String?>,
    mode: ProtectionMode,
    packageName: String? = null
) {
    protectionMode.value = mode
    allowedPackage.value = packageName
    // putString with null removes the key; apply writes to disk asynchronously.
    prefs.edit()
        .putString(PrefKeys.PROTECTION_MODE, mode.name)
        .putString(PrefKeys.ALLOWED_PACKAGE, packageName)
        .apply()
}
