/*
 * Draws the trash icon button for one draft. Its click handler is a DeleteDraftAction for this
 * view model and entry, remembered so that it is rebuilt only when either of them changes.
 */
package com.calrivik.email

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class DraftDeleteButton(
    private val viewModel: EmailViewModel,
    private val entry: DraftEntry
)
{
    @Composable
    operator fun invoke()
    {
                IconButton(onClick = remember(viewModel, entry) { DeleteDraftAction(viewModel, entry) }) { Icon(Icons.Default.Delete, "Delete") }
            }
}
