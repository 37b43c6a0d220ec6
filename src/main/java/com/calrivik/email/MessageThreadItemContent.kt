package com.calrivik.email

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

class MessageThreadItemContent(
    private val items: List<EmailMessage>,
    private val viewModel: EmailViewModel,
    private val onBack: () -> Unit,
    private val onReply: (EmailMessage, Int, Int) -> Unit,
    private val onForward: (String, String) -> Unit
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        // index must be within items, or the lookup throws IndexOutOfBoundsException.
        MessageItem(items[index], viewModel, onBack, onReply, onForward)
    }
}
