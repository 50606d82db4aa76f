/*
 * Suspending helper that sends the block-all sensor command through runSensorCommand and gives it
 * a lambda that records AllBlocked with persistState.
 */
package com.example.noshake

import android.app.Application
import android.content.SharedPreferences
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState

internal suspend fun blockAllSensors(
    appContext: Application,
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
        command = SensorCommands.blockAll(appContext.packageName),
        successMessage = "已关闭全部应用的传感器访问"
    ) {
        // Unlike the allow-only path, no package name is passed with the mode.
        persistState(
            prefs = prefs,
            protectionMode = protectionMode,
            allowedPackage = allowedPackage,
            mode = ProtectionMode.AllBlocked
        )
    }
}
