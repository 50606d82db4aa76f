/*
 * Called from the segmented control; the saved mode is read back as the start value on the next
 * launch.
 */
package com.example.noshake

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState

/**
 * Switches between Root and Shizuku and saves the choice.
 */
internal fun updateControlMode(prefs: SharedPreferences, controlMode: MutableState<ControlMode>, mode: ControlMode) {
    controlMode.value = mode
    prefs.edit().putString(PrefKeys.CONTROL_MODE, mode.name).apply()
}
