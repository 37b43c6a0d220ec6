/*
 * Exercises EmailViewModel directly under Robolectric against GreenMail, with no UI. Each test
 * seeds the server with deliverMessage and Room through EmailDatabase.get, then starts a view
 * model action and polls its state flows with waitFor, which idles the main looper between checks
 * so posted work and flow updates run. syncMailbox builds the shared fixture that most tests start
 * from.
 */
package com.calrivik.email

import android.app.Application
import android.os.Looper
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import com.calrivik.email.data.EmailDatabase
import java.util.Date
import javax.mail.Flags
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// EmailDatabase.get keeps one database per application context, and Robolectric gives each test a new application: each test starts empty.
// WorkManager and androidx.startup keep process-wide instances bound to the first application: resetWorkManager drops them before and after each test.
@RunWith(RobolectricTestRunner::class)
class EmailViewModelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val greenMail = tlsGreenMail()
    private lateinit var db: EmailDatabase
    private lateinit var vm: EmailViewModel
    private lateinit var account: EmailAccount
    /**
     * Captured once per test; delivery dates, snooze times and schedule times are offsets from it.
     */
    private val now = System.currentTimeMillis()

    @Before
    fun setUp() {
        // Runs before anything can touch WorkManager, so no instance bound to an earlier
        // application is reused.
        resetWorkManager()
        greenMail.start()
        greenMail.setUser("me@localhost", "me@localhost", "secret")
        // The same application as the view model's, so both share this database.
        db = EmailDatabase.get(app)
        account = account("secret")
        runBlocking { db.emailDao().upsertAccount(account) }
        // Built after the account row exists.
        vm = EmailViewModel(app)
    }

    @After
    fun tearDown() {
        greenMail.stop()
        db.close()
        resetWorkManager()
    }

    /**
     * Starting androidx.startup's provider under this authority initialises WorkManager; only the
     * snooze and draft tests call it.
     */
    private fun startWorkManager() = Robolectric.setupContentProvider(InitializationProvider::class.java, "com.calrivik.email.androidx-startup")

    private fun account(password: String, email: String = "me@localhost") = encryptPassword(password).let { (enc, iv) ->
        EmailAccount(email, provider = "other", imapHost = "127.0.0.1", imapPort = greenMail.imaps.port,
            smtpHost = "127.0.0.1", smtpPort = greenMail.smtps.port, username = "me@localhost",
            authType = "password", passwordEncrypted = enc, passwordIv = iv)
    }

    /**
     * E.g. hoursAgo 5 dates the message now − 18,000,000 ms.
     */
    private fun deliver(from: String, subject: String, body: String, hoursAgo: Int) =
        greenMail.deliverMessage(from, subject, body, now - hoursAgo * 3_600_000L)

    /**
     * The server-side inbox, used to read flags and UIDs directly.
     */
    private fun inbox() = greenMail.managers.imapHostManager.getInbox(greenMail.userManager.getUser("me@localhost"))

    private fun waitFor(what: () -> Boolean) {
        // Up to 500 checks 20 ms apart, about 10 seconds; the timeout message shows the subjects
        // and the view model's error.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (what()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out: ${subjects()} ${vm.error.value}")
    }

    private fun sync(vararg expected: String): List<EmailMessage> {
        vm.loadEmails()
        // Subjects must match exactly and in order, after the refresh has finished.
        waitFor { !vm.isRefreshing.value && subjects() == expected.toList() }
        return vm.messages.value
    }

    private fun subjects() = vm.messages.value.map { it.subject }

    // Four messages, delivered out of date order, one from a blocked sender and one whose UID is recorded as deleted.
    private fun syncMailbox(): List<EmailMessage> {
        deliver("Bob <bob@x.org>", "newest", "Hi.", 1)
        deliver("Ann <ann@x.org>", "older alpha", "First line. Second line. Third line.", 5)
        deliver("Spam <spam@bad.org>", "buy now", "Spam.", 3)
        deliver("Cid <cid@x.org>", "deleted before", "Gone.", 2)
        runBlocking {
            db.emailDao().blockSender(BlockedSender("spam@bad.org"))
            // IMAP UIDs grow with delivery, so the last UID is "deleted before", which was
            // delivered last.
            db.emailDao().insertDeletedUid(DeletedUid("me@localhost", "INBOX", inbox().messageUids.last()))
        }
        // newest (1 hour old) sorts before older alpha (5 hours old); the blocked and deleted
        // messages are dropped.
        return sync("newest", "older alpha")
    }

    @Test
    fun syncListsNewestFirstWithoutBlockedOrDeletedAndReportsFailingAccounts() {
        // A second account that cannot log in; its address should lead the reported error while
        // the first account still syncs.
        runBlocking { db.emailDao().upsertAccount(account("wrong", "other@localhost")) }
        val list = syncMailbox()
        assertTrue(vm.error.value!!.startsWith("other@localhost"))
        // A row from before dateMillis existed gets it from its date text.
        val date = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.US).format(Date(now - 3 * 3_600_000L))
        // dateMillis 0 with a date text 3 hours old places the row between the 1-hour and 5-hour
        // messages.
        runBlocking { db.emailDao().insertMessages(listOf(list[0].copy(id = 99, subject = "migrated", from = "old@x.org", date = date, dateMillis = 0))) }
        sync("newest", "migrated", "older alpha")
        vm.selectAccount("me@localhost")
        // Selecting the account loads its folders; the wait covers that refresh.
        waitFor { "INBOX" in vm.folders.value && !vm.isRefreshing.value }

        // Upper-case queries still find lower-case text: ALPHA matches the subject, and BOB@ below
        // matches the sender address.
        vm.setSearchQuery("ALPHA")
        waitFor { subjects() == listOf("older alpha") }
        vm.setSearchQuery("BOB@")
        waitFor { subjects() == listOf("newest") }

        val (body, isHtml, _) = runBlocking { vm.loadBody(list[1]) }
        vm.summarize(list[1].copy(body = body, isHtml = isHtml))
        waitFor { !vm.summaryLoading.value }
        // The expected summary is the first two of the body's three sentences.
        assertEquals("First line. Second line.", vm.summary.value)
    }

    @Test
    fun markAsReadAndBulkMarkAsReadChangeRoomAndServer() {
        val (newest, older) = syncMailbox()
        // Reads the SEEN flag on the server; the message id serves as its UID.
        fun seen(uid: Long) = inbox().messages.first { it.uid == uid }.isSet(Flags.Flag.SEEN)
        // Each wait ends on the last server change of its action.
        vm.markAsRead(older.id, older.accountEmail, older.folderName, true)
        waitFor { seen(older.id) && vm.messages.value.single { it.id == older.id }.isRead }
        vm.bulkMarkAsRead("me@localhost", listOf(older.id, newest.id), true)
        waitFor { seen(newest.id) && vm.messages.value.all { it.isRead } }
        vm.bulkMarkAsRead("me@localhost", listOf(newest.id, older.id), false)
        // Both messages must be unread on the server and in the list.
        waitFor { !seen(older.id) && vm.messages.value.none { it.isRead } && !seen(newest.id) }
    }

    @Test
    fun snoozeHidesAMessageUntilItsTime() {
        val (newest, older) = syncMailbox()
        startWorkManager()
        runBlocking {
            // One snooze ends an hour ahead and one has already passed, so only older alpha is
            // expected in the list.
            vm.snoozeMessage(newest.accountEmail, newest.folderName, newest.id, now + 3_600_000L)
            vm.snoozeMessage(older.accountEmail, older.folderName, older.id, now - 1)
        }
        waitFor { subjects() == listOf("older alpha") }
    }

    @Test
    fun deleteRemovesLocallyAndOnServerAndIsNotSyncedAgain() {
        val (newest, _) = syncMailbox()
        vm.delete(newest)
        waitFor { newest.id !in inbox().nonDeletedMessages.map { it.uid } && subjects() == listOf("older alpha") }
        // The UID is recorded so later syncs skip the message, as the resync below checks.
        assertTrue(runBlocking { newest.id in db.emailDao().deletedUids("me@localhost", "INBOX") })
        sync("older alpha")
    }

    @Test
    fun sendEmailFromSendsOrKeepsTheMessageInTheOutbox() {
        val results = mutableListOf<Pair<Boolean, String>>()
        val errors = mutableListOf<String?>()
        vm.sendEmailFrom(account, "you@localhost", "Hello out", "<p>Hi</p>", null, null, emptyList(), "", "",
            { ok, msg -> results += ok to msg }, { errors += it })
        waitFor { results.isNotEmpty() || errors.isNotEmpty() }
        // A good login sends and reports (true, "Sent").
        assertEquals(listOf(true to "Sent"), results)
        assertTrue(greenMail.receivedMessages.any { it.subject == "Hello out" })

        // The wrong password makes the send fail, which queues the message in the outbox.
        vm.sendEmailFrom(account("wrong"), "you@localhost", "Kept", "<p>Hi</p>", "", null, emptyList(), "", "",
            { ok, msg -> results += ok to msg }, { errors += it })
        waitFor { errors.isNotEmpty() && vm.outbox.value.isNotEmpty() }
        // Idles once more so a late callback would show in the counts below; results keeps only
        // the first send's entry.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, errors.size)
        assertEquals(1, results.size)
        val entry = vm.outbox.value.single()
        assertEquals("Kept", entry.subject)
        assertNotNull(entry.lastError)
    }

    @Test
    fun draftsScheduleSignatureAndBlockedSendersPersist() = runBlocking {
        startWorkManager()
        var id = 0L
        // A null id creates the draft and the callback returns its id; passing that id back
        // updates the same draft, leaving one.
        vm.saveDraft(null, "me@localhost", "a@x", "", "", "first", "b") { id = it }
        vm.saveDraft(id, "me@localhost", "a@x", "", "", "edited", "b") { id = it }
        waitFor { vm.drafts.value.map { it.subject } == listOf("edited") }

        val results = mutableListOf<Pair<Boolean, String>>()
        vm.scheduleSend(account, "you@localhost", "Later", "<p>x</p>", null, null, emptyList(), "", "", now + 60_000L) { ok, msg -> results += ok to msg }
        waitFor { results.isNotEmpty() && vm.outbox.value.isNotEmpty() }
        assertEquals(listOf(true to "Scheduled"), results)
        // scheduledAt is kept exactly as passed.
        assertEquals(now + 60_000L, vm.outbox.value.single().scheduledAt)

        vm.updateSignature(account, "-- me", app)
        // Written straight to the DAO; blockedSenders picks it up from Room.
        db.emailDao().blockSender(BlockedSender("spam@bad.org"))
        waitFor { vm.blockedSenders.value.isNotEmpty() && vm.accounts.value.single().signature == "-- me" }
        vm.unblockSender(vm.blockedSenders.value.single())
        waitFor { vm.blockedSenders.value.isEmpty() }
        // The signature change reached the stored account, not only the flow.
        assertEquals("-- me", db.emailDao().getAccountByEmail("me@localhost")!!.signature)
    }
}
