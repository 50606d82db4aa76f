/*
 * Checks single rules without the screen: how CommandResult decides success, how dumpsys output
 * maps to a state, how commands are quoted, and how executeProcess and runSensorCommand handle
 * failure.
 */
package com.example.noshake

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.mutableStateOf
import java.io.IOException
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RulesTest {
    @Test
    fun commandResultFailsOnExitCodeOrErrorText() {
        assertTrue(CommandResult(0, "ok", "").isSuccess)
        assertFalse(CommandResult(1, "", "").isSuccess)
        // Exit code 0 is not enough: error text in stderr or stdout also counts as failure.
        assertFalse(CommandResult(0, "", "Permission Denial").isSuccess)
        assertFalse(CommandResult(0, "dumpsys: NOT FOUND", "").isSuccess)
        assertFalse(CommandResult(0, "unknown command", "").isSuccess)
    }

    @Test
    fun parserReadsLastRestrictionThenNormal() {
        val parse = { output: String -> SensorServiceStateParser.parse(output, SELF) }
        assertEquals(SensorServiceState(ProtectionMode.AllEnabled, null), parse("Sensors:\nMode : NORMAL"))
        assertEquals(SensorServiceState(ProtectionMode.AllBlocked, null), parse("mode : restricted : $SELF"))
        // Leading spaces and missing spaces around the colon are tolerated, and the last
        // restriction wins even with NORMAL after it.
        assertEquals(SensorServiceState(ProtectionMode.SingleAllowed, "b"), parse("Mode : RESTRICTED : a\n Mode: RESTRICTED :b\nMode : NORMAL"))
        // A restriction line with no package gives null, so refreshSensorState keeps the old
        // state.
        assertNull(parse("Mode : RESTRICTED :"))
    }

    @Test
    fun commandsQuotePackagesForTheShell() {
        // A single quote ends the quoted string, is escaped, and then quoting resumes: a'b becomes
        // 'a'\''b'.
        assertEquals(
            "dumpsys sensorservice enable && dumpsys sensorservice restrict 'a'\\''b'",
            SensorCommands.allowOnly("a'b")
        )
        assertEquals("adb shell \"echo \\\"x\\\"\"", SensorCommands.toAdbShell("echo \"x\""))
    }

    @Test
    fun processThatCannotStartIsAFailure() = runBlocking {
        // The thrown IOException's message becomes stderr instead of escaping as an exception.
        val result = executeProcess { throw IOException("Cannot run program \"su\"") }
        assertFalse(result.isSuccess)
        assertEquals("Cannot run program \"su\"", result.stderr)
    }

    @Test
    fun failedCommandIsBusyWhileItRunsThenShowsItsErrorAndChangesNothing() = runBlocking {
        val snackbarHostState = SnackbarHostState()
        val busy = mutableStateOf(false)
        var succeeded = false
        // UNDISPATCHED runs runSensorCommand up to its first suspension before launch returns, so
        // busy is already true on the next line.
        val command = launch(start = CoroutineStart.UNDISPATCHED) {
            runSensorCommand(snackbarHostState, busy, mutableStateOf(ControlMode.Root), "dumpsys sensorservice bogus", "ok") {
                succeeded = true
            }
        }
        assertTrue(busy.value)
        while (snackbarHostState.currentSnackbarData == null) delay(10)
        assertFalse(busy.value)
        assertEquals("执行失败: Unknown command: bogus", snackbarHostState.currentSnackbarData!!.visuals.message)
        // showSnackbar suspends until dismissed, so without this the join would never return.
        snackbarHostState.currentSnackbarData!!.dismiss()
        command.join()
        assertFalse(succeeded)
    }
}
