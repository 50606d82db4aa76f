/*
 * Packages the allow-only action for one installed app as a no-argument function object that can
 * serve as a click callback. Each call launches a coroutine in the given scope and sends
 * SensorCommands.allowOnly for the app's package through runSensorCommand, along with the
 * snackbar, busy flag and control mode it needs.
 */
package com.example.noshake

import android.content.SharedPreferences
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AllowOnlyLauncher(
    private val scope: CoroutineScope,
    private val app: InstalledApp,
    private val prefs: SharedPreferences,
    private val protectionMode: MutableState<ProtectionMode>,
    private val allowedPackage: MutableState<String?>,
    private val snackbarHostState: SnackbarHostState,
    private val busy: MutableState<Boolean>,
    private val controlMode: MutableState<ControlMode>
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            runSensorCommand(
                snackbarHostState = snackbarHostState,
                busy = busy,
                controlMode = controlMode,
                command = SensorCommands.allowOnly(app.packageName),
                successMessage = "已仅开启 ${app.label}"
            ) {
                // Pairs SingleAllowed with this app's package, so the saved mode and the allowed
                // package refer to the same app.
                persistState(
                    prefs = prefs,
                    protectionMode = protectionMode,
                    allowedPackage = allowedPackage,
                    mode = ProtectionMode.SingleAllowed,
                    packageName = app.packageName
                )
            }
        }
    }
}
