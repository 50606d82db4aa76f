/*
 * Picks a Material 3 color scheme from the dark-mode and dynamic-color flags and applies it with
 * the shared typography around the given content.
 */
package com.example.noshake.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

private val DarkColorScheme = darkColorScheme(
    primary = Teal80,
    secondary = Olive80,
    tertiary = Coral80
)

private val LightColorScheme = lightColorScheme(
    primary = Teal40,
    secondary = Olive40,
    tertiary = Coral40
)

@Composable
fun NoShakeTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    // Dynamic color is available on Android 12+
    dynamicColor: Boolean = false,
    content: @Composable () -> Unit
) {
    val colorScheme = when {
        // Dynamic color wins over the static schemes, so darkTheme only picks its dark or light
        // variant here.
        dynamicColor -> {
            val context = LocalContext.current
            if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        }

        // Without dynamic color, the 80 tones serve dark mode and the 40 tones light mode.
        darkTheme -> DarkColorScheme
        else -> LightColorScheme
    }

    MaterialTheme(
        colorScheme = colorScheme,
        typography = Typography,
        content = content
    )
}
