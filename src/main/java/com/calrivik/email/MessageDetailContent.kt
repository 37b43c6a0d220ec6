/*
 * Lays out the header block of one message in a padded, full-width column. The date sits top
 * right, then a From row and a To row drawn by DetailItem, then the folder name beside an inbox
 * icon, with fixed gaps between them. All values come from the constructor, so the block redraws
 * only from what the caller passes in.
 */
package com.calrivik.email

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.calrivik.library.ui.IconInbox

class MessageDetailContent(
    private val message: EmailMessage,
    private val fromName: String,
    private val fromAddress: String,
    private val fromColor: Color
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        Column(
            modifier =
                Modifier.padding(16.dp).fillMaxWidth()
        ) {
            // The date string is shown exactly as stored on the message, with no formatting here.
            // align(End) right-aligns it within the column.
            Text(
                text = message.date,
                modifier =
                    Modifier.align(Alignment.End),
                style = MaterialTheme.typography.labelSmall
            )
            // The labels come from string resources, so they follow the device's locale.
            val fromLabel = stringResource(R.string.from_label)
            DetailItem(
                fromLabel,
                fromName,
                fromAddress,
                fromColor
            )
            val toLabel = stringResource(R.string.to_label)
            // The recipient name is always the literal "me", and a null recipient address shows as
            // an empty string in gray.
            DetailItem(
                toLabel,
                "me",
                message.to ?: "",
                Color.Gray
            )
            Spacer(Modifier.height(16.dp))
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The 20 dp icon uses the onSurfaceVariant color, and the 12 dp spacer separates
                // it from the folder name.
                IconInbox(
                    Modifier.size(20.dp),
                    MaterialTheme.colorScheme.onSurfaceVariant
                )
                Spacer(Modifier.width(12.dp))
                Text(
                    text = message.folderName,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
            // The 32 dp spacer leaves a fixed gap below the header block for whatever the caller
            // places next.
            Spacer(Modifier.height(32.dp))
        }
    }
}
