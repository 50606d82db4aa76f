/*
 * Blocks until the process ends and returns its exit code.
 */
package com.example.noshake

import kotlinx.coroutines.coroutineScope

internal suspend fun waitForExitCode(process: Process): Int = coroutineScope {
    process.waitFor()
}
