/*
 * DisposableEffect result that unregisters the given permission-result listener from Shizuku when
 * the effect is disposed.
 */
package com.example.noshake

import androidx.compose.runtime.DisposableEffectResult
import rikka.shizuku.Shizuku

internal class ShizukuListenerDisposable(
    private val permissionListener: Shizuku.OnRequestPermissionResultListener
) : DisposableEffectResult {
    override fun dispose() {
        Shizuku.removeRequestPermissionResultListener(permissionListener)
    }
}
