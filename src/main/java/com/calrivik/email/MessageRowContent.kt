/*
 * Lays out one message row: an optional account color band, an unread band and a three-slot list
 * item, tinted when selected. Taps go to MessageRowClick and long presses to
 * ToggleSelectionAction.
 */
package com.calrivik.email

import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

class MessageRowContent(
    private val viewModel: EmailViewModel,
    private val message: EmailMessage,
    private val selectedKeysState: State<Set<String>>,
    private val onMessageClick: (EmailMessage) -> Unit,
    private val isSelected: Boolean,
    private val accountBandColor: Color,
    private val selectedAccountEmailState: State<String?>
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        val longClick = ToggleSelectionAction(viewModel, message)
        val click = MessageRowClick(viewModel, message, onMessageClick, selectedKeysState)

        // Selected rows get the primary container color at 30% opacity; others are transparent.
        val rowColor = if (isSelected) MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.3f) else Color.Transparent

        // IntrinsicSize.Max sizes the row to its tallest child, which lets the 4 dp bands with
        // fillMaxHeight match the list item's height.
        Row(modifier = Modifier.combinedClickable(onLongClick = longClick, onClick = click)
            .background(rowColor)
            .height(IntrinsicSize.Max), verticalAlignment = Alignment.Top) {
            // Account color band
            if (selectedAccountEmailState.value == null) {
                // The account band is drawn only while the selected account is null.
                Surface(modifier = Modifier.width(4.dp).fillMaxHeight(), color = accountBandColor) {}
            }
            // Read messages keep a transparent band of the same width, so the text stays aligned
            // with unread rows.
            Surface(modifier = Modifier.width(4.dp).fillMaxHeight(), color = if (message.isRead) Color.Transparent else MaterialTheme.colorScheme.primary) {}
            // Slots 0, 1 and 2 fill the headline, supporting and trailing parts; weight(1f) gives
            // the list item all width left after the bands.
            ListItem(
                headlineContent = { MessageRowSlot(message, 0)() },
                supportingContent = { MessageRowSlot(message, 1)() },
                trailingContent = { MessageRowSlot(message, 2)() },
                modifier = Modifier.weight(1f), colors = ListItemDefaults.colors(containerColor = Color.Transparent))
        }
    }
}
