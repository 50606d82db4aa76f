/*
 * Defines the teal, olive and coral colors used by the light and dark schemes.
 */
package com.example.noshake.ui.theme

import androidx.compose.ui.graphics.Color

val Teal80 = Color(0xFF84D6D8)

val Olive80 = Color(0xFFD8CC78)

val Coral80 = Color(0xFFFFB2B8)

val Teal40 = Color(0xFF006C6F)

val Olive40 = Color(0xFF6A5D00)

val Coral40 = Color(0xFF9C4146)
