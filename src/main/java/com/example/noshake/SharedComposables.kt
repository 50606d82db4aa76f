/*
 * Holds the composable lambdas that the screen, MainActivity and the preview pass as content or
 * slots. Each is created once, when the object is first touched.
 */
package com.example.noshake

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.LockOpen
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.SettingsInputComponent
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.noshake.ui.theme.NoShakeTheme

/**
 * These lambdas are built once and shared, so each recomposition passes the same instances instead
 * of new ones.
 */
internal object SharedComposables {
    /**
     * Kept apart from themedAppContent so the theme always wraps the same NoShakeApp lambda.
     */
    val appContent: @Composable () -> Unit = { NoShakeApp() }
    /**
     * MainActivity sets this as its content; it wraps appContent in NoShakeTheme.
     */
    val themedAppContent: @Composable () -> Unit = {
        NoShakeTheme(content = appContent)
    }
    /**
     * Only the refresh icon has a content description; the other icons pass null.
     */
    val refreshIcon: @Composable () -> Unit = {
        Icon(Icons.Filled.Refresh, "刷新")
    }
    /**
     * The tests find the refresh button by its 刷新 description; this icon and the others that sit
     * beside text pass null.
     */
    val settingsIcon: @Composable () -> Unit = {
        Icon(Icons.Filled.SettingsInputComponent, null)
    }
    /**
     * The three button contents share one layout: an icon, then an 8 dp gap, then text. The tests
     * click these buttons by their text.
     */
    val closeAllButtonContent: @Composable RowScope.() -> Unit = {
        Icon(Icons.Filled.Lock, null)
        Spacer(Modifier.size(8.dp))
        Text("一键关闭全部")
    }
    val openAllButtonContent: @Composable RowScope.() -> Unit = {
        Icon(Icons.Filled.LockOpen, null)
        Spacer(Modifier.size(8.dp))
        Text("全部开启")
    }
    /**
     * Content of the copy button, which puts a command on the clipboard instead of running it.
     */
    val copyAdbButtonContent: @Composable RowScope.() -> Unit = {
        Icon(Icons.Filled.ContentCopy, null)
        Spacer(Modifier.size(8.dp))
        Text("复制 ADB")
    }
    /**
     * Label of the search field, which matches on label or package name.
     */
    val searchAppsLabel: @Composable () -> Unit = {
        Text("搜索应用")
    }
    val searchIcon: @Composable () -> Unit = {
        Icon(Icons.Filled.Search, null)
    }
    /**
     * Label beside the Switch that shows system apps.
     */
    val systemAppsLabel: @Composable () -> Unit = {
        Text("系统应用")
    }
    /**
     * Renders one fixed sample app with a no-op callback.
     */
    val sampleAppRow: @Composable () -> Unit = {
        AppRow(
            InstalledApp("示例应用", "com.example.app", isSystem = false),
            ProtectionMode.AllBlocked,
            null,
            false,
            {}
        )
    }
}
