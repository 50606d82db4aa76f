/*
 * Lists the three protection states passed to each app row.
 */
package com.example.noshake

enum class ProtectionMode {
    AllEnabled,
    AllBlocked,
    SingleAllowed,
}
