/*
 * Renders the message at a given index of a thread list by passing it, with the view model and the
 * back, reply and forward callbacks, to MessageItem; the index must lie within items.
 */
package com.calrivik.email

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class MessageThreadItemContent(
    private val items: List<EmailMessage>,
    private val viewModel: EmailViewModel,
    private val onBack: () -> Unit,
    private val onReply: (String, String, String?) -> Unit,
    private val onForward: (String, String) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        MessageItem(items[index], viewModel, onBack, onReply, onForward)
    }
}
