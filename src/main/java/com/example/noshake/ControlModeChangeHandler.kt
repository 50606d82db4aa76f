/*
 * Function object that forwards a newly chosen ControlMode to updateControlMode, together with the
 * stored prefs and state holder.
 */
package com.example.noshake

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState

internal class ControlModeChangeHandler(
    private val prefs: SharedPreferences,
    private val controlMode: MutableState<ControlMode>
) : (ControlMode) -> Unit {
    override fun invoke(mode: ControlMode) {
        updateControlMode(prefs, controlMode, mode)
    }
}
