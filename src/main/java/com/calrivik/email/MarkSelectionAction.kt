/*
 * Turns the selection bar's read and unread buttons into bulkMarkAsRead calls. It matches the
 * current message list against the selected keys and sends one call per account group.
 */
package com.calrivik.email

import androidx.compose.runtime.State

class MarkSelectionAction(
    private val viewModel: EmailViewModel,
    private val targetEmail: State<String?>,
    private val emails: State<List<EmailMessage>>,
    private val selectedIds: State<Set<String>>,
    private val kind: Int
) : () -> Any? {
    /**
     * Branch 0 marks the selected ids as read and the else branch marks them unread.
     */
    override fun invoke(): Any? {
        when (kind) {
            0 -> markSelected(true)
            else -> markSelected(false)
        }
        return Unit
    }

    // The selected rows are keyed account|folder|id; each listed one goes to its own account
    // (targetEmail when one account is shown). If none is listed, nothing is sent.
    private fun markSelected(isRead: Boolean) {
        // A selected key with no matching message in emails is skipped. When targetEmail is set,
        // every match falls into that single group.
        emails.value.filter { EmailFunction(3)(it) in selectedIds.value }.groupBy { targetEmail.value ?: it.accountEmail }
            .forEach { (accountEmail, selected) -> viewModel.bulkMarkAsRead(accountEmail, selected.map { it.id }, isRead) }
    }
}
