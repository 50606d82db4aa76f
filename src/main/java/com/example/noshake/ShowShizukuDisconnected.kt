/*
 * Suspends until the snackbar reporting that Shizuku is not connected is dismissed.
 */
package com.example.noshake

import androidx.compose.material3.SnackbarHostState

internal suspend fun showShizukuDisconnected(snackbarHostState: SnackbarHostState) {
    snackbarHostState.showSnackbar("Shizuku 未连接")
}
