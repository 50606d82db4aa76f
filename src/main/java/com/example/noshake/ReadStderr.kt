/*
 * Reads a process's entire stderr to text, then closes the reader.
 */
package com.example.noshake

import kotlinx.coroutines.coroutineScope

internal suspend fun readStderr(process: Process): String = coroutineScope {
    process.errorStream.bufferedReader().use { it.readText() }
}
