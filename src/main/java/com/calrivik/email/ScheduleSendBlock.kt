/*
 * Hands a scheduled message to OutboxManager's queue under the given account's email, then calls
 * onDone.
 */
package com.calrivik.email

import com.calrivik.email.data.OutboxManager

class ScheduleSendBlock(private val viewModel: EmailViewModel) {

    suspend fun scheduleSend(
        account: EmailAccount,
        to: String,
        subject: String,
        body: String,
        cc: String,
        bcc: String,
        attachments: List<String>,
        inReplyTo: String?,
        references: String?,
        scheduledAt: Long,
        onDone: () -> Unit,
    ) {
        // scheduledAt is forwarded unchecked.
        OutboxManager.enqueue(
            viewModel.application,
            account.email, to, subject, body, cc, bcc,
            attachments, inReplyTo, references,
            scheduledAt = scheduledAt,
        )
        // Runs only after enqueue returns; an exception from enqueue skips it.
        onDone()
    }
}
