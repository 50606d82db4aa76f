/*
 * Invokes the process factory within a coroutine scope, returning the process.
 */
package com.example.noshake

import kotlinx.coroutines.coroutineScope

internal suspend fun startProcess(start: () -> Process): Process = coroutineScope {
    start()
}
