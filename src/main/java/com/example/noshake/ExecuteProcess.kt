/*
 * Runs a started process to its end and packs the exit code and both output texts into a
 * CommandResult. Callers such as ShizukuExecutor only say how to start it.
 */
package com.example.noshake

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * Reads stdout and stderr side by side on Dispatchers.IO. A process that cannot start (no su)
 * ends as a failed CommandResult whose stderr says why.
 */
internal suspend fun executeProcess(start: () -> Process): CommandResult = withContext(Dispatchers.IO) {
    val process = try {
        startProcess(start)
    } catch (e: IOException) {
        return@withContext CommandResult(-1, "", e.message ?: e.toString())
    }
    // Draining both streams at once keeps a process that fills one pipe from stalling.
    val stdout = async { readStdout(process) }
    val stderr = async { readStderr(process) }
    CommandResult(waitForExitCode(process), stdout.await(), stderr.await())
}
