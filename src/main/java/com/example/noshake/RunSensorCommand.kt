/*
 * The shared path for every state-changing click: check Shizuku, run the command, clear busy, then
 * either report the error or apply the change and announce it.
 */
package com.example.noshake

import android.content.pm.PackageManager
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import rikka.shizuku.Shizuku

/**
 * Busy while command runs in the current control mode; only success calls onSuccess. Without
 * permission, Shizuku is asked for it and the command does not run this time.
 */
internal suspend fun runSensorCommand(
    snackbarHostState: SnackbarHostState,
    busy: MutableState<Boolean>,
    controlMode: MutableState<ControlMode>,
    command: String,
    successMessage: String,
    onSuccess: () -> Unit
) {
    // Read once, so switching mode while the command runs does not change which executor is used.
    val mode = controlMode.value
    if (mode == ControlMode.Shizuku) {
        if (!Shizuku.pingBinder()) return showShizukuDisconnected(snackbarHostState)
        if (Shizuku.checkSelfPermission() != PackageManager.PERMISSION_GRANTED) {
            return Shizuku.requestPermission(ShizukuExecutor.PERMISSION_REQUEST_CODE)
        }
    }
    // busy is set only after the Shizuku checks, so the permission path never disables the screen.
    busy.value = true
    val result = try {
        when (mode) {
            ControlMode.Root -> if (canUseRoot()) RootExecutor.run(command) else null
            ControlMode.Shizuku -> ShizukuExecutor.run(command)
        }
    } finally {
        busy.value = false
    }
    when {
        result == null -> snackbarHostState.showSnackbar("Root 权限不可用")
        result.isSuccess -> {
            // onSuccess runs before showSnackbar, which suspends until the message is dismissed,
            // so the state changes at once.
            onSuccess()
            snackbarHostState.showSnackbar(successMessage)
        }
        else -> snackbarHostState.showSnackbar("执行失败: ${result.stderr.ifBlank { result.stdout }.trim()}")
    }
}
