/*
 * Draws one part of a message row from a single EmailMessage, so a row can place its subject, its
 * sender preview and its date column separately.
 */
package com.calrivik.email

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.calrivik.library.ui.IconAttachment

internal class MessageRowSlot(val message: EmailMessage, val kind: Int) {
    @Composable
    operator fun invoke() {
        // kind picks the part of the row: 0 subject, 1 sender and preview, otherwise date and attachment icon
        when (kind) {
        0 -> {
            // The subject is bold while the message is unread and normal once it is read, so the
            // read state shows in the list.
            Text(
                message.subject,
                fontWeight = if (message.isRead) FontWeight.Normal else FontWeight.Bold,
                style = MaterialTheme.typography.bodyLarge
            )
        }
        1 -> {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // senderDisplayName keeps the name part of the From value and falls back to the
                // address inside the angle brackets.
                Text(senderDisplayName(message.from), style = MaterialTheme.typography.titleSmall)
                // A null plain-text body becomes an empty preview, cut to 100 characters and
                // recomputed only when body or isHtml changes.
                val cleanText = remember(message.body, message.isHtml) { (message.plainTextBody() ?: "").take(100) }
                // maxLines = 1 keeps the row one line high even when the 100-character preview
                // would wrap.
                Text(cleanText, maxLines = 1, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
            }
        }
        else -> {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.End) {
                // Only the text before the first space of date is shown, so a value "A B" appears
                // as "A". A date with no space appears whole.
                Text(
                    message.date.substringBefore(" "), style = MaterialTheme.typography.labelSmall)
                if(message.hasAttachments) {
                    // The icon appears only when hasAttachments is true.
                    IconAttachment(Modifier.size(16.dp))
                }
            }
        }
        }
    }
}
