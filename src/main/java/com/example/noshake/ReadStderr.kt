package com.example.noshake

import kotlinx.coroutines.coroutineScope

/**
 * Blocks until the process closes stderr, then closes the reader.
 */
internal suspend fun readStderr(process: java.lang.Process): String = coroutineScope {
    process.errorStream.bufferedReader().use { it.readText() }
}
