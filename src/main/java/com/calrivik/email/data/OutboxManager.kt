/*
 * Keeps outgoing emails in the outbox table and tries to deliver them over SMTP. enqueue stores an
 * entry and, when it is scheduled for the future, asks WorkManager for a one-time OutboxWorker run
 * at that time. The worker calls sendDue, which calls send for each due entry. send deletes the
 * row on success or writes the failure back to it, so a sent entry leaves the table.
 */
package com.calrivik.email.data

import android.content.Context
import android.net.Uri
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.calrivik.email.Attachment
import com.calrivik.email.EmailManager
import com.calrivik.email.OutboxEntry
import com.calrivik.email.ServerConfig
import com.calrivik.email.authType
import com.calrivik.email.loginUser
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json

// Messages waiting to be sent: failed sends (with their error text) and scheduled ones (sent by OutboxWorker when due).
object OutboxManager {
    /** Queues a message; attachments are Attachment or Uri string items. lastError: why a send failed; scheduledAt: when to send (0 = not scheduled). */
    suspend fun enqueue(
        context: Context, accountEmail: String, to: String, subject: String, body: String, cc: String, bcc: String,
        attachments: List<*>, inReplyTo: String?, references: String?, lastError: String? = null, scheduledAt: Long = 0L
    ): Long {
        val now = System.currentTimeMillis()
        // Attachments are stored as a JSON list of strings: an Attachment becomes its Uri text and
        // anything else its toString(). send later parses these strings back with Uri.parse.
        val paths = Json.encodeToString(attachments.map { (it as? Attachment)?.uri?.toString() ?: it.toString() })
        // A failed entry starts with attemptCount 1 and lastAttemptAt set to now; any other entry
        // starts with both at 0.
        val failed = lastError != null
        // The composer writes HTML, and both send paths send it as HTML.
        val id = EmailDatabase.get(context).outboxDao().insert(
            OutboxEntry(0, accountEmail, to, cc, bcc, subject, body, paths, inReplyTo, references, now, lastError,
                if (failed) 1 else 0, if (failed) now else 0L, scheduledAt, true)
        )
        // Only a time in the future schedules work, so a scheduledAt of 0 or one already past is
        // stored without a worker. For example, scheduledAt = now + 60000 gives a 60-second
        // initial delay.
        if (scheduledAt > now) {
            WorkManager.getInstance(context).enqueue(
                OneTimeWorkRequestBuilder<OutboxWorker>().setInitialDelay(scheduledAt - now, TimeUnit.MILLISECONDS).build()
            )
        }
        return id
    }

    /** Sends one entry now: removed when sent, else attemptCount/lastAttemptAt/lastError updated. True when sent. */
    suspend fun send(context: Context, entry: OutboxEntry): Boolean {
        val db = EmailDatabase.get(context)
        return try {
            // A missing account throws here, so it is recorded as the entry's lastError like any
            // other send failure.
            val account = db.emailDao().getAccountByEmail(entry.accountEmail) ?: throw Exception("No account ${entry.accountEmail}")
            // Each stored string becomes a Uri again, named by its last path segment, or
            // "attachment" when it has none.
            val attachments = Json.decodeFromString<List<String>>(entry.attachmentLocalPaths)
                .map { Uri.parse(it).let { uri -> Attachment(uri, uri.lastPathSegment ?: "attachment") } }
            EmailManager().sendMessage(
                ServerConfig(account.smtpPort, account.smtpHost, account.smtpUseSsl), account.email, account.loginUser(),
                entry.to, entry.cc.orEmpty(), entry.bcc.orEmpty(), entry.subject, entry.inReplyTo.orEmpty(), entry.references.orEmpty(),
                entry.isHtml, entry.body, attachments, context, account.authType()
            )
            // Reached only when sendMessage returns without throwing.
            db.outboxDao().delete(entry)
            true
        } catch (e: Exception) {
            // The error text falls back to the exception's class name, and then to a fixed text.
            db.outboxDao().update(entry.copy(
                attemptCount = entry.attemptCount + 1, lastAttemptAt = System.currentTimeMillis(),
                lastError = e.message ?: e::class.simpleName ?: "Unknown error"
            ))
            false
        }
    }

    /** Sends every entry whose scheduledAt has come; returns how many were sent. */
    suspend fun sendDue(context: Context): Int {
        val now = System.currentTimeMillis()
        // Entries are sent one after another, and count tallies only the sends that returned true.
        // A failed entry stays in the table and is tried again on the next call. An unscheduled
        // entry (scheduledAt 0) always counts as due.
        return EmailDatabase.get(context).outboxDao().getAll().filter { it.scheduledAt <= now }.count { send(context, it) }
    }
}
