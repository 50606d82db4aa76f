/*
 * Reads a process's entire stdout to text, then closes the reader.
 */
package com.example.noshake

import kotlinx.coroutines.coroutineScope

internal suspend fun readStdout(process: Process): String = coroutineScope {
    process.inputStream.bufferedReader().use { it.readText() }
}
