/*
 * Draws one row of the app list: label and package name, plus an on or off status derived from the
 * current protection mode. Taps go back to the caller through onClick.
 */
package com.example.noshake

import androidx.compose.foundation.clickable
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * One installed app and whether it may use sensors under mode: every app under AllEnabled, none
 * under AllBlocked, allowedPackage alone under SingleAllowed. Takes no click while busy.
 */
@Composable
internal fun AppRow(
    app: InstalledApp,
    mode: ProtectionMode,
    allowedPackage: String?,
    busy: Boolean,
    onClick: () -> Unit
) {
    val sensorsAllowed = when (mode) {
        ProtectionMode.AllEnabled -> true
        ProtectionMode.AllBlocked -> false
        // Under SingleAllowed with allowedPackage null, no row matches, so every row shows 已关闭.
        ProtectionMode.SingleAllowed -> app.packageName == allowedPackage
    }
    // Rows stop taking taps while busy is true, so a row tap cannot start a second command over a
    // running one.
    ListItem(
        headlineContent = { Text(app.label) },
        supportingContent = { Text(app.packageName) },
        trailingContent = {
            Text(
                if (sensorsAllowed) "已开启" else "已关闭",
                color = if (sensorsAllowed) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.error
            )
        },
        modifier = Modifier.clickable(enabled = !busy, onClick = onClick)
    )
}
