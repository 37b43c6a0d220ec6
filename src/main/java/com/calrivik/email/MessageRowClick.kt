/*
 * A row's tap handler that holds one message and reads the selection State only at tap time. The
 * same handler therefore switches between selecting and opening as the selection fills or empties.
 */
package com.calrivik.email

import androidx.compose.runtime.State

internal class MessageRowClick(val viewModel: EmailViewModel, val message: EmailMessage, val onMessageClick: Function1<EmailMessage, Unit>, val selectedKeys: State<Set<String>>): Function0<Unit> {
    /**
     * While at least one message is selected, a tap toggles selection instead of opening; opening
     * happens only when the set is empty.
     */
    override operator fun invoke() { if (selectedKeys.value.isNotEmpty()) viewModel.toggleMessageSelection(message) else onMessageClick(message) }
}
