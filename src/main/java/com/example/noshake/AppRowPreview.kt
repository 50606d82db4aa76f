/*
 * Design-time preview of one AppRow, drawn from the sample row in SharedComposables inside the app
 * theme.
 */
package com.example.noshake

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.example.noshake.ui.theme.NoShakeTheme

@Preview(showBackground = true)
@Composable
internal fun AppRowPreview() {
    NoShakeTheme(content = SharedComposables.sampleAppRow)
}
