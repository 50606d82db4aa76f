package com.example.noshake

import kotlinx.coroutines.coroutineScope

/**
 * Calls start in the caller's context, and its exceptions propagate unchanged.
 */
private suspend fun startProcess(start: () -> java.lang.Process): java.lang.Process = coroutineScope {
    start()
}
