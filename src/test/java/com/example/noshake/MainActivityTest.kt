/*
 * Drives the whole screen under Robolectric and checks three things after each action: the
 * snackbar text, the saved SharedPreferences and the last line that dumpsys sensorservice prints.
 * dumpsys runs as a real process through ProcessBuilder, so the rule at order 0 resets the sensor
 * service before every test. The Shizuku test supplies its own server object. Waiting is done by
 * polling with waitUntil rather than with fixed sleeps.
 */
package com.example.noshake

import android.content.ClipboardManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.Lifecycle
import moe.shizuku.api.BinderContainer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import rikka.shizuku.Shizuku
import rikka.shizuku.ShizukuProvider
import shizuku.standin.ShizukuServerStandIn

/**
 * The app's own package. An AllBlocked device restricts sensors to it, and its Shizuku provider
 * authority is built from it.
 */
const val SELF = "com.example.noshake"

/** What the screen does, through MainActivity and the stand-ins of stubs/. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Order 0 is the outer rule, so this reset runs before the activity launches and its first
     * resume reads NORMAL.
     */
    @get:Rule(order = 0)
    val sensorServiceReset = object : ExternalResource() {
        override fun before() {
            dumpsys("enable")
        }
    }

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * A getter, so it reads from the current activity even after recreate replaces it.
     */
    private val prefs get() = rule.activity.getSharedPreferences(PrefKeys.FILE, Context.MODE_PRIVATE)

    private fun stored() = prefs.getString(PrefKeys.PROTECTION_MODE, null) to prefs.getString(PrefKeys.ALLOWED_PACKAGE, null)

    /**
     * Stderr is merged into stdout and only the last line is kept, e.g. "Mode : RESTRICTED :
     * com.example.noshake".
     */
    private fun dumpsys(vararg args: String): String =
        ProcessBuilder("dumpsys", "sensorservice", *args).redirectErrorStream(true).start()
            .inputStream.bufferedReader().readText().trim().lines().last()

    /** The first resume's refresh stores the state; a command clicked before it ends could be overwritten. */
    @Before
    fun firstRefreshDone() = rule.waitUntil(10_000) { stored().first != null }

    private fun click(text: String) = rule.onNodeWithText(text).performClick()

    /** Frame by frame, so that a snackbar is seen before it times out. */
    private fun waitFor(vararg texts: String) {
        rule.mainClock.autoAdvance = false
        rule.waitUntil(10_000) {
            rule.mainClock.advanceTimeByFrame()
            // All texts must sit on one node. clickable merges a row's texts, so ("NoShake",
            // "已关闭") means the app's own row shows off.
            rule.onAllNodes(texts.map { hasText(it) }.reduce { a, b -> a and b }).fetchSemanticsNodes().isNotEmpty()
        }
        // Automatic advancing is turned back on so that later steps see time move normally.
        rule.mainClock.autoAdvance = true
    }

    private fun installAppsAndRefresh() {
        for ((name, label) in listOf("com.example.ditu" to "Maps", "com.android.settings" to "设置")) {
            val app = ApplicationInfo().also { it.packageName = name; it.nonLocalizedLabel = label }
            // Only the settings entry is a system app, so it stays hidden until the switch is on.
            if (label == "设置") app.flags = ApplicationInfo.FLAG_SYSTEM
            shadowOf(rule.activity.packageManager).installPackage(PackageInfo().also { it.packageName = name; it.applicationInfo = app })
        }
        // The list is loaded once at start, so refresh is pressed to pick up the new packages.
        rule.onNodeWithContentDescription("刷新").performClick()
        waitFor("Maps")
    }

    @Test
    fun startShowsControls() {
        for (text in listOf("Root", "Shizuku", "一键关闭全部", "全部开启", "复制 ADB", "搜索应用", "系统应用")) {
            rule.onNodeWithText(text).assertIsDisplayed()
        }
        // The app name appears in the top bar and as its own row's label, so the first of several
        // matches is checked.
        rule.onAllNodesWithText("NoShake")[0].assertIsDisplayed()
        rule.onNodeWithContentDescription("刷新").assertIsDisplayed()
    }

    @Test
    fun blockAllRestrictsToOwnPackage() {
        click("一键关闭全部")
        waitFor("已关闭全部应用的传感器访问")
        assertEquals("AllBlocked" to null, stored())
        assertEquals("Mode : RESTRICTED : $SELF", dumpsys())
        // The app's own row reads 已关闭 because AllBlocked turns every row off.
        waitFor("NoShake", "已关闭")
    }

    @Test
    fun enableAllSetsNormal() {
        dumpsys("restrict", "com.other")
        click("全部开启")
        waitFor("已开启全部应用的传感器访问")
        assertEquals("AllEnabled" to null, stored())
        assertEquals("Mode : NORMAL", dumpsys())
        waitFor("NoShake", "已开启")
    }

    @Test
    fun tappingRowAllowsOnlyThatApp() {
        installAppsAndRefresh()
        click("Maps")
        waitFor("已仅开启 Maps")
        assertEquals("SingleAllowed" to "com.example.ditu", stored())
        assertEquals("Mode : RESTRICTED : com.example.ditu", dumpsys())
        waitFor("Maps", "已开启")
        // Under SingleAllowed only the chosen row shows on; the app's own row shows off.
        waitFor("NoShake", "已关闭")
    }

    @Test
    fun copyAdbPutsBlockAllCommandOnClipboard() {
        click("复制 ADB")
        waitFor("ADB 命令已复制")
        val clip = rule.activity.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text
        // blockAll puts the package in single quotes, and toAdbShell wraps the whole command in
        // double quotes after adb shell.
        assertEquals("adb shell \"dumpsys sensorservice enable && dumpsys sensorservice restrict '$SELF'\"", clip)
    }

    @Test
    fun refreshAndResumeReadStateChangedOutside() {
        dumpsys("restrict", "com.other")
        rule.onNodeWithContentDescription("刷新").performClick()
        // A restriction on another package reads back as SingleAllowed for that package.
        rule.waitUntil(10_000) { stored() == ("SingleAllowed" to "com.other") }
        dumpsys("restrict", SELF)
        // Dropping to STARTED and back fires ON_PAUSE then ON_RESUME, which triggers the resume
        // refresh without the button.
        rule.activityRule.scenario.moveToState(Lifecycle.State.STARTED).moveToState(Lifecycle.State.RESUMED)
        rule.waitUntil(10_000) { stored() == ("AllBlocked" to null) }
    }

    @Test
    fun listShowsUserAppsAndSwitchAddsSystemApps() {
        installAppsAndRefresh()
        rule.onNodeWithText("com.example.ditu").assertIsDisplayed()
        rule.onNodeWithText("设置").assertDoesNotExist()
        // The system-app Switch is the only toggleable node on screen.
        rule.onNode(isToggleable()).performClick()
        rule.onNodeWithText("com.android.settings").assertIsDisplayed()
    }

    @Test
    fun searchMatchesLabelOrPackageIgnoringCase() {
        installAppsAndRefresh()
        rule.onNode(hasSetTextAction()).performTextInput("maps")
        rule.onNodeWithText("com.example.ditu").assertIsDisplayed()
        rule.onNodeWithText(SELF).assertDoesNotExist()
        rule.onNode(hasSetTextAction()).performTextReplacement("DITU")
        rule.onNodeWithText("Maps").assertIsDisplayed()
        rule.onNodeWithText(SELF).assertDoesNotExist()
    }

    @Test
    fun controlModeAndStateKeptAcrossRestart() {
        click("一键关闭全部")
        waitFor("已关闭全部应用的传感器访问")
        click("Shizuku")
        assertEquals("Shizuku", prefs.getString(PrefKeys.CONTROL_MODE, null))
        // recreate rebuilds the screen, which starts from the saved control mode and protection
        // mode.
        rule.activityRule.scenario.recreate()
        rule.onNodeWithText("Shizuku").assertIsSelected()
        waitFor("NoShake", "已关闭")
    }

    @Test
    fun shizukuModeWithoutShizukuChangesNothing() {
        click("Shizuku")
        click("一键关闭全部")
        waitFor("Shizuku 未连接")
        // pingBinder fails without a connected server, so runSensorCommand returns before running
        // anything.
        assertNotEquals("AllBlocked", stored().first)
        assertEquals("Mode : NORMAL", dumpsys())
    }

    @Test
    fun blockAllRunsThroughShizukuOncePermissionIsGranted() {
        val server = ShizukuServerStandIn()
        // As the Shizuku app does: it hands its binder to the app's ShizukuProvider.
        val extras = Bundle().apply { putParcelable("moe.shizuku.privileged.api.intent.extra.BINDER", BinderContainer(server)) }
        rule.activity.contentResolver.call(Uri.parse("content://$SELF.shizuku"), ShizukuProvider.METHOD_SEND_BINDER, null, extras)
        try {
            click("Shizuku")
            // The first click only requests permission. The server grants it and the listener
            // shows 已授权, so a second click is needed to run the command.
            click("一键关闭全部")
            waitFor("Shizuku 已授权")
            click("一键关闭全部")
            waitFor("已关闭全部应用的传感器访问")
            assertEquals("AllBlocked" to null, stored())
            assertEquals("Mode : RESTRICTED : $SELF", dumpsys())
            // The command reached the server as sh -c with the block-all text, which shows it went
            // through ShizukuExecutor.
            assertEquals(listOf("sh", "-c", SensorCommands.blockAll(SELF)), server.commands.last())
        } finally {
            // Shizuku's API is static and its state outlives this test, so the binder is set back
            // to null afterwards.
            rule.runOnUiThread { Shizuku.onBinderReceived(null, SELF) }
        }
    }

    @Test
    fun previewShowsSampleRow() {
        rule.runOnUiThread { rule.activity.setContent { AppRowPreview() } }
        waitFor("示例应用", "com.example.app", "已关闭")
    }
}
