package com.calrivik.email

import androidx.compose.runtime.State

class MainActivityLambda106(
    private val viewModel: EmailViewModel,
    private val targetEmail: State<String?>,
    private val emails: State<List<EmailMessage>>,
    private val selectedIds: State<Set<Long>>,
    private val classId: Int
) : () -> Any? {
    /**
     * Branch 0 marks the selected ids as read and the else branch marks them unread.
     */
    override fun invoke(): Any? {
        when (classId) {
            0 -> {
                // The account is taken from targetEmail, or else from the first listed email whose
                // id is selected. If neither exists, nothing is sent. Every selected id goes to
                // that one account.
                val accountEmail = targetEmail.value ?: emails.value.find { it.id in selectedIds.value }?.accountEmail ?: return Unit
                viewModel.bulkMarkAsRead(accountEmail, selectedIds.value.toList(), true)
            }
            else -> {
                val accountEmail = targetEmail.value ?: emails.value.find { it.id in selectedIds.value }?.accountEmail ?: return Unit
                viewModel.bulkMarkAsRead(accountEmail, selectedIds.value.toList(), false)
            }
        }
        return Unit
    }
}
