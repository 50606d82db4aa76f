/*
 * Suspending helper that sends SensorCommands.enableAll through runSensorCommand and gives it a
 * lambda that records AllEnabled with persistState.
 */
package com.example.noshake

import android.content.SharedPreferences
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState

internal suspend fun enableAllSensors(
    prefs: SharedPreferences,
    protectionMode: MutableState<ProtectionMode>,
    allowedPackage: MutableState<String?>,
    snackbarHostState: SnackbarHostState,
    busy: MutableState<Boolean>,
    controlMode: MutableState<ControlMode>
) {
    runSensorCommand(
        snackbarHostState = snackbarHostState,
        busy = busy,
        controlMode = controlMode,
        command = SensorCommands.enableAll(),
        successMessage = "已开启全部应用的传感器访问"
    ) {
        // Persists without a package name, as blockAllSensors does.
        persistState(
            prefs = prefs,
            protectionMode = protectionMode,
            allowedPackage = allowedPackage,
            mode = ProtectionMode.AllEnabled
        )
    }
}
