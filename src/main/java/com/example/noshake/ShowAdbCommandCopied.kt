/*
 * Suspends until the snackbar saying the ADB command was copied is dismissed.
 */
package com.example.noshake

import androidx.compose.material3.SnackbarHostState

internal suspend fun showAdbCommandCopied(snackbarHostState: SnackbarHostState) {
    snackbarHostState.showSnackbar("ADB 命令已复制")
}
