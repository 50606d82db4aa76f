/*
 * Reads the device's sensor state with the dump command and saves it through persistState, so
 * changes made outside the app appear on screen.
 */
package com.example.noshake

import android.content.SharedPreferences
import android.content.pm.PackageManager
import androidx.compose.runtime.MutableState
import rikka.shizuku.Shizuku

/**
 * Stores the state that dumpState reports; does nothing while the mode cannot run commands.
 */
internal suspend fun refreshSensorState(
    selfPackage: String,
    prefs: SharedPreferences,
    protectionMode: MutableState<ProtectionMode>,
    allowedPackage: MutableState<String?>,
    controlMode: ControlMode
) {
    val result = when (controlMode) {
        ControlMode.Root -> if (canUseRoot()) RootExecutor.run(SensorCommands.dumpState()) else return
        // Unlike runSensorCommand, this never asks Shizuku for permission, so a resume cannot pop
        // up a request.
        ControlMode.Shizuku ->
            if (Shizuku.pingBinder() && Shizuku.checkSelfPermission() == PackageManager.PERMISSION_GRANTED) {
                ShizukuExecutor.run(SensorCommands.dumpState())
            } else {
                return
            }
    }
    // Output that parses to null leaves the saved state untouched.
    val state = SensorServiceStateParser.parse(result.stdout, selfPackage) ?: return
    persistState(prefs, protectionMode, allowedPackage, state.protectionMode, state.allowedPackage)
}
