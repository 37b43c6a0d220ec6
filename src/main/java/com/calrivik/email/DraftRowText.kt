/*
 * Renders one text line of a draft row. The line is either the subject, with a placeholder when it
 * is blank, or a preview that starts with the recipients when there are any.
 */
package com.calrivik.email

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class DraftRowText(
    private val entry: DraftEntry,
    private val kind: Int
)
{
    @Composable
    operator fun invoke()
    {
        // kind 0 renders the headline text; any other value renders the supporting preview
        // line.
        when (kind) {
            0 -> {
                        Text(entry.subject.ifBlank { "(no subject)" })
                    }

            else -> {
                        // For example, to "a@b" and body "Hi\nthere" give "To: a@b  Hi there".
                        // Only the first 80 body characters are kept.
                        Text(
                            (if (entry.to.isNotBlank()) "To: ${entry.to}  " else "") +
                                entry.body.replace("\n", " ").take(80),
                            maxLines = 2
                        )
                    }
        }
    }
}
