package com.calrivik.email.data

import android.content.Context
import com.calrivik.email.OutboxEntry

// SKELETON (contract): the mail-layer work replaces every TODO() with the real body.
object OutboxManager {
    /** Queues a message; attachments are Attachment or Uri string items. lastError: why a send failed; scheduledAt: when to send (0 = not scheduled). */
    suspend fun enqueue(
        context: Context, accountEmail: String, to: String, subject: String, body: String, cc: String, bcc: String,
        attachments: List<*>, inReplyTo: String?, references: String?, lastError: String? = null, scheduledAt: Long = 0L
    ): Long = TODO()

    /** Sends one entry now: removed when sent, else attemptCount/lastAttemptAt/lastError updated. True when sent. */
    suspend fun send(context: Context, entry: OutboxEntry): Boolean = TODO()

    /** Sends every entry whose scheduledAt has come; returns how many were sent. */
    suspend fun sendDue(context: Context): Int = TODO()
}
