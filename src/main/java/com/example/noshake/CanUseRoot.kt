/*
 * Reports root availability by delegating to the root executor's check.
 */
package com.example.noshake

internal suspend fun canUseRoot(): Boolean {
    return RootExecutor.isRootAvailable()
}
