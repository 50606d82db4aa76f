/*
 * The tests read these same keys to check what an action stored.
 */
package com.example.noshake

/**
 * The SharedPreferences file and the keys under which the state is kept across restarts.
 */
internal object PrefKeys {
    const val FILE = "noshake"
    const val PROTECTION_MODE = "protection_mode"
    const val ALLOWED_PACKAGE = "allowed_package"
    const val CONTROL_MODE = "control_mode"
}
