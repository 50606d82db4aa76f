package com.example.noshake

/**
 * True only when su runs id, exits 0 and reports uid=0.
 */
private suspend fun canUseRoot(): Boolean {
    return RootExecutor.isRootAvailable()
}
