/*
 * Renders one lazy-list row per index: the item is cast to InstalledApp, given a remembered click
 * handler built from shared screen state, and drawn by AppRow with the current mode, allowed
 * package and busy values.
 */
package com.example.noshake

import android.content.SharedPreferences
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import kotlinx.coroutines.CoroutineScope

internal class NoShakeItemsContent(
    private val items: List<Any>,
    private val coroutineScope: CoroutineScope,
    private val prefs: SharedPreferences,
    private val protectionMode: MutableState<ProtectionMode>,
    private val allowedPackage: MutableState<String?>,
    private val busy: MutableState<Boolean>,
    private val snackbarHostState: SnackbarHostState,
    private val controlMode: MutableState<ControlMode>,
) {
    val content: @Composable LazyItemScope.(Int) -> Unit = { currentIndex ->
        val app = items[currentIndex] as InstalledApp
        val onClick = remember(coroutineScope, app, prefs) {
            AllowOnlyLauncher(
                coroutineScope,
                app,
                prefs,
                protectionMode,
                allowedPackage,
                snackbarHostState,
                busy,
                controlMode,
            )
        }
        AppRow(app, protectionMode.value, allowedPackage.value, busy.value, onClick)
    }
}
