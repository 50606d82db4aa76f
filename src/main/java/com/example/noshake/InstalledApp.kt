/*
 * Holds an app's label, package name and system flag.
 */
package com.example.noshake

internal data class InstalledApp(
    val label: String,
    val packageName: String,
    val isSystem: Boolean
)
