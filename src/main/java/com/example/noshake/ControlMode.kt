/*
 * Lists the two control modes, each with its display label.
 */
package com.example.noshake

internal enum class ControlMode(val label: String) {
    Root("Root"),
    Shizuku("Shizuku")
}
