/*
 * Drives EmailManager, OutboxManager and the snooze worker against an in-process GreenMail server
 * under Robolectric, checking both what reaches the server and what comes back. Each test starts
 * the server fresh with four accounts whose password is "secret". Messages are either appended
 * straight into the server's inbox or sent over SMTPS and read back over IMAPS through the
 * manager's own withStore. The outbox and snooze tests need WorkManager, so they start it first
 * and then drive the work from the test thread, either by calling the manager directly or by
 * idling the main looper until the work finishes.
 */
package com.calrivik.email

import android.content.Context
import android.net.Uri
import android.os.Looper
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.calrivik.email.data.EmailDatabase
import com.calrivik.email.data.OutboxManager
import com.calrivik.email.data.OutboxWorker
import com.calrivik.email.data.SnoozeWorker
import com.icegreen.greenmail.util.GreenMail
import com.icegreen.greenmail.util.ServerSetup
import com.icegreen.greenmail.util.ServerSetupTest
import java.io.File
import java.util.Date
import javax.activation.DataHandler
import javax.mail.Flags
import javax.mail.Folder
import javax.mail.Message
import javax.mail.Multipart
import javax.mail.Part
import javax.mail.Session
import javax.mail.internet.MimeBodyPart
import javax.mail.internet.MimeMessage
import javax.mail.internet.MimeMultipart
import javax.mail.util.ByteArrayDataSource
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MailLayerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val greenMail = tlsGreenMail()
    private val manager = EmailManager()
    private val me = "me@localhost"
    private val auth = EmailManager.AuthType.Password("secret")
    /**
     * Computed on each use, so the port comes from the running server after start(). The true flag
     * goes with GreenMail's TLS ports here, while false marks the plain servers in
     * connectionTestAndSend.
     */
    private val imap get() = ServerConfig(greenMail.imaps.port, "127.0.0.1", true)
    private val smtp get() = ServerConfig(greenMail.smtps.port, "127.0.0.1", true)

    @Before fun start() {
        greenMail.start()
        // Every account logs in with its own address as user name and the password carried by
        // auth, so one auth value works for all four.
        for (user in listOf(me, "to@localhost", "cc@localhost", "bcc@localhost")) greenMail.setUser(user, user, "secret")
    }

    @After fun stop() = greenMail.stop()

    private val workManager get() = WorkManager.getInstance(context)

    // Robolectric creates manifest providers only when asked (robolectric#8461); on a device this one runs at start.
    private fun startWorkManager() = Robolectric.setupContentProvider(InitializationProvider::class.java, "com.calrivik.email.androidx-startup")

    private fun file(name: String, text: String) = Uri.fromFile(File(context.cacheDir, name).apply { writeText(text) })

    @Test fun fetchMarkSeenAndDelete() = runBlocking {
        val inbox = greenMail.managers.imapHostManager.getInbox(greenMail.managers.userManager.getUser(me))
        // Appends straight into the server's inbox with the chosen flags, skipping SMTP;
        // saveChanges writes the derived headers, Message-ID among them, before the append.
        fun put(subject: String, flags: Flags, build: MimeMessage.() -> Unit) = inbox.appendMessage(MimeMessage(null as Session?).apply {
            setFrom("ann@localhost"); setRecipients(Message.RecipientType.TO, me); setSubject(subject); sentDate = Date(); build(); saveChanges()
        }, flags, Date())
        // The References value is folded across two lines, and List-Unsubscribe offers both a
        // mailto and an https target; these feed the threading and unsubscribe checks below.
        put("Plain", Flags()) { setText("plain body"); setHeader("References", "<root@x>\r\n <mid@x>"); setHeader("List-Unsubscribe", "<mailto:u@x>, <https://x/u>") }
        put("Html", Flags()) { setContent("<b>hi</b>", "text/html; charset=utf-8") }
        // Created SEEN, so it is the only message expected back as read.
        put("Att", Flags(Flags.Flag.SEEN)) {
            setContent(MimeMultipart(MimeBodyPart().apply { setText("see file") }, MimeBodyPart().apply {
                dataHandler = DataHandler(ByteArrayDataSource(byteArrayOf(1, 2, 3), "application/octet-stream")); fileName = "a.bin"
            }))
        }

        assertTrue("INBOX" in manager.fetchFolders(imap, me, auth))
        val (messages, uids) = manager.fetchMessages(imap, me, auth, "INBOX", emptySet())
        assertEquals(3, uids.size)
        // Picked by subject, so nothing depends on the order the fetch returns.
        val (plain, html, att) = listOf("Plain", "Html", "Att").map { s -> messages.single { it.subject == s } }
        assertEquals(listOf(false, true, false), listOf(plain.isHtml, html.isHtml, att.isHtml))
        assertEquals(listOf(false, false, true), listOf(plain.hasAttachments, html.hasAttachments, att.hasAttachments))
        assertEquals(listOf(false, false, true), listOf(plain.isRead, html.isRead, att.isRead))
        // Worked case: the folded References yields threadId "<root@x>" (its first id) and
        // references "<root@x> <mid@x>" with the fold collapsed to one space. Of the two
        // unsubscribe targets, the mailto one is kept.
        assertEquals(listOf("plain body", "ann@localhost", me, "<root@x>", "<root@x> <mid@x>", "mailto:u@x"),
            listOf(plain.body, plain.from, plain.to, plain.threadId, plain.references, plain.listUnsubscribe))
        // Html has no References, so its threadId falls back to its own Message-ID.
        assertEquals(html.serverId, html.threadId)
        assertTrue(html.serverId!!.startsWith("<") && html.dateMillis > 0)
        // Passing the plain message's UID as already known leaves only the other two in the
        // result.
        assertEquals(listOf("Html", "Att"), manager.fetchMessages(imap, me, auth, "INBOX", setOf(plain.id)).first.map { it.subject })

        assertEquals(Triple("<b>hi</b>", true, emptyList<String>()), manager.fetchMessageBody(imap, me, auth, "INBOX", html.id))
        assertEquals(Triple("see file", false, listOf("a.bin")), manager.fetchMessageBody(imap, me, auth, "INBOX", att.id))
        // UID 999 does not exist, so the result is no body, not HTML and no attachment names, with
        // no exception.
        assertEquals(Triple(null, false, emptyList<String>()), manager.fetchMessageBody(imap, me, auth, "INBOX", 999))

        manager.setSeenFlag(imap, me, auth, "INBOX", plain.id, true)
        manager.setSeenFlag(imap, me, auth, "INBOX", att.id, false)
        // Expected true, false, false: plain was marked seen, att was unmarked, and html was never
        // touched.
        assertEquals(listOf(true, false, false), listOf(plain, html, att).map { m -> inbox.messages.single { it.uid == m.id }.isSet(Flags.Flag.SEEN) })
        manager.deleteMessage(imap, me, auth, "INBOX", html.id)
        assertEquals(listOf(plain.id, att.id), inbox.messages.map { it.uid })
    }

    @Test fun connectionTestAndSend() = runBlocking {
        manager.testConnection(imap, smtp, me, auth)
        val refused = runCatching { manager.testConnection(imap, smtp, me, EmailManager.AuthType.Password("bad")) }.exceptionOrNull()
        assertTrue("$refused", refused!!.message!!.contains("fail", ignoreCase = true))
        // Servers that offer no TLS at all (GreenMail's plain IMAP and SMTP) are refused before the password goes out.
        val plain = GreenMail(ServerSetup.dynamicPort(ServerSetupTest.SMTP_IMAP)).apply { start(); setUser(me, me, "secret") }
        val (plainImap, plainSmtp) = ServerConfig(plain.imap.port, "127.0.0.1", false) to ServerConfig(plain.smtp.port, "127.0.0.1", false)
        // The second attempt pairs the TLS IMAP server with the plain SMTP one, so its refusal can
        // only come from the SMTP side.
        for (attempt in listOf(runCatching { manager.fetchFolders(plainImap, me, auth) }, runCatching { manager.testConnection(imap, plainSmtp, me, auth) },
                runCatching { manager.sendMessage(plainSmtp, me, me, me, "", "", "Plain", "", "", false, "b", emptyList(), context, auth) }))
            assertTrue("$attempt", attempt.exceptionOrNull()?.message.orEmpty().contains("STARTTLS"))
        assertEquals(0, plain.receivedMessages.size)
        plain.stop()
        val attachment = Attachment(file("report.txt", "attached bytes"), "report.txt")
        for (asHtml in listOf(false, true)) {
            // Each message goes to one To, one Cc and one Bcc address with In-Reply-To "<a@x>".
            // The plain body holds a line starting with a dot, which SMTP dot-stuffing must carry
            // through unchanged, and the HTML body holds non-ASCII letters.
            manager.sendMessage(smtp, me, me, "to@localhost", "cc@localhost", "bcc@localhost", "Hello $asHtml", "<a@x>", "<r@x> <a@x>",
                asHtml, if (asHtml) "<p>Grüße</p>" else "line one\n.dotted line", listOf(attachment), context, auth)
        }
        for (user in listOf("to@localhost", "cc@localhost", "bcc@localhost")) {
            val got = manager.withStore(imap, user, auth) { store ->
                store.getFolder("INBOX").run {
                    open(Folder.READ_ONLY)
                    messages.map { m ->
                        val parts = m.content as Multipart
                        val (text, file) = parts.getBodyPart(0) to parts.getBodyPart(1)
                        // Bcc must reach its recipient yet appear in no delivered copy, hence the
                        // null expected from getHeader("Bcc"). The text comes back with CRLF line
                        // ends, and the attachment is the second part, marked as an attachment.
                        listOf(m.subject, m.from.single().toString(), m.getHeader("To")[0], m.getHeader("Cc")[0], m.getHeader("In-Reply-To")[0], m.getHeader("Bcc"),
                            text.isMimeType("text/html"), text.content.toString().trim(), file.fileName, Part.ATTACHMENT == file.disposition,
                            file.inputStream.readBytes().decodeToString())
                    }
                }
            }
            assertEquals(listOf(
                listOf("Hello false", me, "to@localhost", "cc@localhost", "<a@x>", null, false, "line one\r\n.dotted line", "report.txt", true, "attached bytes"),
                listOf("Hello true", me, "to@localhost", "cc@localhost", "<a@x>", null, true, "<p>Grüße</p>", "report.txt", true, "attached bytes")
            ), got)
        }
    }

    @Test fun outboxKeepsFailedSendsAndSendsDueEntries() = runBlocking {
        startWorkManager()
        val db = EmailDatabase.get(context)
        suspend fun account(password: String) = encryptPassword(password).let { (encrypted, iv) ->
            db.emailDao().upsertAccount(EmailAccount(me, imapHost = "127.0.0.1", imapPort = imap.port, smtpHost = "127.0.0.1",
                smtpPort = smtp.port, passwordEncrypted = encrypted, passwordIv = iv))
        }
        account("wrong")
        OutboxManager.enqueue(context, me, "to@localhost", "Refused", "<p>b</p>", "", "", emptyList<String>(), null, null)
        // send reports the failure with false and keeps the entry rather than dropping it.
        assertFalse(OutboxManager.send(context, db.outboxDao().getAll().single()))
        val failed = db.outboxDao().getAll().single()
        assertEquals(1, failed.attemptCount)
        // lastError keeps the server's reply, whose code 535 is the one SMTP gives for rejected
        // credentials.
        assertTrue(failed.lastError, failed.lastError!!.startsWith("535"))
        db.outboxDao().delete(failed)

        account("secret")
        val now = System.currentTimeMillis()
        // Due is scheduled one second ago and carries one file attachment given as a URI string;
        // Later is an hour ahead, so sendDue must leave it queued.
        OutboxManager.enqueue(context, me, "to@localhost", "Due", "<p>b</p>", "", "", listOf(file("a.txt", "x").toString()), null, null, scheduledAt = now - 1000)
        OutboxManager.enqueue(context, me, "to@localhost", "Later", "<p>b</p>", "", "", emptyList<String>(), null, null, scheduledAt = now + 3_600_000)
        // Enqueueing schedules one OutboxWorker job, which is still ENQUEUED, not run, when
        // sendDue is called below.
        assertEquals(WorkInfo.State.ENQUEUED, workManager.getWorkInfosByTag(OutboxWorker::class.java.name).get().single().state)
        assertEquals(1, OutboxManager.sendDue(context))
        assertEquals(listOf("Later"), db.outboxDao().getAll().map { it.subject })
        val sent = greenMail.receivedMessages.single()
        assertEquals("Due", sent.subject)
        assertEquals("a.txt", (sent.content as Multipart).getBodyPart(1).fileName)
    }

    @Test fun snoozeWorkerShowsDueMessagesAgain() = runBlocking {
        startWorkManager()
        val dao = EmailDatabase.get(context).emailDao()
        val now = System.currentTimeMillis()
        // Two messages, ids 0 and 1: the first is snoozed until one second ago, the second until
        // an hour ahead.
        dao.insertMessages(listOf(now - 1000, now + 3_600_000).mapIndexed { i, until ->
            EmailMessage(me, "INBOX", i.toLong(), null, null, "s", "a@x", null, null, "", 0, null, false, false, null, false, until, null)
        })
        val request = OneTimeWorkRequestBuilder<SnoozeWorker>().build()
        workManager.enqueue(request)
        // Polls at most 100 times, idling the main looper and sleeping 50 ms between checks, so
        // the wait ends after about five seconds even if the work never finishes.
        repeat(100) { if (workManager.getWorkInfoById(request.id).get()?.state?.isFinished != true) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) } }
        // The due snooze is cleared to 0 so its message shows again, while the future one keeps
        // its time.
        assertEquals(listOf(0L, now + 3_600_000), dao.messagesWithoutDateMillis().sortedBy { it.id }.map { it.snoozedUntil })
    }
}
