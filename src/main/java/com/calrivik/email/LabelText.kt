/*
 * Draws a label string in one of three composable styles, chosen by kind at construction.
 */
package com.calrivik.email

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color

// kind 0 shows the upper-cased first letter, 1 the plain text, anything else a centered title.
internal class LabelText(
    private val text: String,
    private val kind: Int,
) {
    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> Box(contentAlignment = Alignment.Center) {
                // "mail" shows as "M". take(1) on an empty string gives "", so nothing is drawn.
                Text(text = text.take(1).uppercase(), style = MaterialTheme.typography.bodyLarge, color = Color.White)
            }
            // Uses Text's default style and color, with no wrapping Box.
            1 -> Text(text = text)
            else -> Box(contentAlignment = Alignment.Center) {
                // Shows the full text in titleMedium and white.
                Text(text = text, style = MaterialTheme.typography.titleMedium, color = Color.White)
            }
        }
    }
}
