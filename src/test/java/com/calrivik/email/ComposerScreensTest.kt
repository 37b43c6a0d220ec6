/*
 * Drives MainActivity's composer, drafts and outbox screens under Robolectric against a local
 * GreenMail server, checking both the mail the server receives and the rows in the view model's
 * database. Setup starts GreenMail and adds a matching account; helpers switch screens through
 * IntentState.navigationRoute, answer started pickers through the activity's shadow, and find the
 * body editor in the view tree. Sending and draft saving finish asynchronously, so every check
 * polls with waitFor.
 */
package com.calrivik.email

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import com.calrivik.library.ui.RichEditText
import java.io.File
import javax.mail.Multipart
import javax.mail.internet.MimeMessage
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowToast

// Composer, drafts and outbox from MainActivity, against GreenMail (me@localhost, signature "Cheers").
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1000dp")
class ComposerScreensTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    private val mail = tlsGreenMail()
    private lateinit var vm: EmailViewModel

    @Before fun setUp() {
        mail.start()
        mail.setUser("me@localhost", "me@localhost", "secret")
        // Fetched from the activity's ViewModel store, so its dao and db are the ones the screens
        // use when they ask that store.
        vm = ViewModelProvider(rule.activity)[EmailViewModel::class.java]
        addAccount("secret")
    }

    @After fun tearDown() = mail.stop()

    private fun addAccount(password: String) = runBlocking {
        // The account stores the password encrypted, together with its IV.
        val (encrypted, iv) = encryptPassword(password)
        vm.addAccount(EmailAccount("me@localhost", provider = "other", imapHost = "127.0.0.1", imapPort = mail.imaps.port,
            smtpHost = "127.0.0.1", smtpPort = mail.smtps.port, username = "me@localhost", passwordEncrypted = encrypted, passwordIv = iv, signature = "Cheers"))
    }

    private fun waitFor(condition: () -> Boolean) {
        // Up to 100 polls 200 ms apart, about 20 seconds; the closing assertTrue fails the test
        // with the last result.
        repeat(100) { if (condition()) return; Thread.sleep(200); rule.waitForIdle() }
        assertTrue(condition())
    }

    /**
     * A text-input node showing label as its text or label.
     */
    private fun field(label: String) = rule.onNode(hasSetTextAction() and hasText(label))

    private fun compose(to: String, subject: String) {
        rule.onNodeWithContentDescription("Compose").performClick()
        // The composer is ready once the From line for the account is shown.
        waitFor { rule.onAllNodes(hasText("From: me@localhost")).fetchSemanticsNodes().isNotEmpty() }
        field("To").performTextInput(to)
        field("Subject").performTextInput(subject)
    }

    private fun open(route: Route) {
        // Set on the main thread, then waitForIdle lets the screen switch before the next step.
        rule.runOnUiThread { IntentState.navigationRoute = route }
        rule.waitForIdle()
    }

    /**
     * Depth-first search for the first RichEditText in the tree; null when there is none.
     */
    private fun editor(v: View): RichEditText? = v as? RichEditText ?: (v as? ViewGroup)?.children?.firstNotNullOfOrNull { editor(it) }

    private fun drafts() = runBlocking { vm.dao.drafts().first() }

    private fun outbox() = runBlocking { vm.db.outboxDao().getAll() }

    /** Answers the activity the composer started (its action checked) with [data]. */
    private fun pick(action: String, data: Uri) {
        // The most recent activity started for a result; the assert checks that it is the expected
        // picker.
        val picker = shadowOf(rule.activity).nextStartedActivityForResult
        assertEquals(action, picker.intent.action)
        shadowOf(rule.activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(data))
    }

    @Test fun sendsWithCcAndAttachmentAndDeletesTheDraft() {
        // "attached text" is 13 bytes, hence the "13 B" in the attachment chip checked below.
        val file = File(rule.activity.cacheDir, "notes.txt").apply { writeText("attached text") }
        compose("ann@localhost", "Plans")
        rule.onNodeWithText("Cc/Bcc").performClick()
        // The device's contacts app: the picked contact's Email.ADDRESS row.
        ShadowContentResolver.registerProviderInternal("com.android.contacts", object : ContentProvider() {
            override fun onCreate() = true
            // Answers any query with one row holding bob@localhost in the single projected column.
            override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) = MatrixCursor(p).apply { addRow(arrayOf("bob@localhost")) }
            override fun getType(uri: Uri) = null
            override fun insert(uri: Uri, values: ContentValues?) = null
            override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
            override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<out String>?) = 0
        })
        // Index 1 picks the second Pick contact button; the assert below checks that the address
        // lands in Cc.
        rule.onAllNodesWithContentDescription("Pick contact")[1].performClick()
        pick(Intent.ACTION_PICK, Uri.parse("content://com.android.contacts/data/emails/7"))
        field("Cc").assert(hasText("bob@localhost"))
        // The body is an Android view, not a Compose node, so its text is set directly on the UI
        // thread.
        rule.runOnUiThread { editor(rule.activity.window.decorView)!!.setText("Hello there") }
        rule.onNodeWithContentDescription("Attachment").performClick()
        pick(Intent.ACTION_OPEN_DOCUMENT, Uri.fromFile(file))
        // Removing then picking again checks both that the chip goes away and that a second pick
        // still attaches.
        rule.onNodeWithContentDescription("Remove attachment").performClick()
        rule.onNodeWithText("notes.txt \u00b7 13 B").assertDoesNotExist()
        rule.onNodeWithContentDescription("Attachment").performClick()
        pick(Intent.ACTION_OPEN_DOCUMENT, Uri.fromFile(file))
        rule.onNodeWithText("notes.txt \u00b7 13 B").assertExists()
        // A saved draft must exist before sending, so its deletion after the send can be observed.
        waitFor { drafts().size == 1 }

        rule.onNodeWithContentDescription("Send").performClick()
        waitFor { mail.receivedMessages.isNotEmpty() }
        val sent = mail.receivedMessages.first() as MimeMessage
        assertEquals("Plans", sent.subject)
        // The comma joins the values if more than one Cc header is present.
        assertEquals("bob@localhost", sent.getHeader("Cc", ","))
        // Part 0 is the body and part 1 the attachment.
        val parts = sent.content as Multipart
        assertTrue((parts.getBodyPart(0).content as String).contains("Hello there"))
        assertEquals("notes.txt", parts.getBodyPart(1).fileName)
        assertEquals("attached text", String(parts.getBodyPart(1).inputStream.readBytes()))
        waitFor { drafts().isEmpty() }
        // A successful send leaves nothing queued.
        assertTrue(outbox().isEmpty())
    }

    @Test fun failedSendIsKeptInTheOutboxAndRetriedByATap() {
        // Re-adding the address with a wrong password makes the SMTP login fail.
        addAccount("wrong")
        compose("ann@localhost", "Retry me")
        rule.onNodeWithContentDescription("Send").performClick()
        waitFor { outbox().isNotEmpty() }
        val entry = outbox().single()
        assertTrue(entry.lastError!!.isNotBlank())
        // The failure is also shown as a toast starting "Failed: ".
        waitFor { ShadowToast.getTextOfLatestToast()?.startsWith("Failed: ") == true }

        addAccount("secret")
        open(Route.Outbox)
        // The outbox row shows the stored error text.
        rule.onNodeWithText(entry.lastError!!).assertExists()
        // Tapping the row resends it, now with the right password.
        rule.onNodeWithText("Retry me").performClick()
        waitFor { mail.receivedMessages.isNotEmpty() && outbox().isEmpty() }
        assertEquals("Retry me", mail.receivedMessages.first().subject)
    }

    @Test fun typingSavesOneDraftThatTheDraftsScreenReopensAndDeletes() {
        open(Route.Drafts)
        rule.onNodeWithText("No drafts").assertExists()
        rule.onNodeWithContentDescription("Back").performClick()
        compose("ann@localhost", "Draft subject")
        waitFor { drafts().singleOrNull()?.subject == "Draft subject" }
        assertEquals("ann@localhost", drafts().single().to)
        // A new draft's body ends with the account's signature in HTML, "-- <br>Cheers".
        assertTrue(drafts().single().body.endsWith("-- <br>Cheers"))

        rule.onNodeWithContentDescription("Back").performClick()
        open(Route.Drafts)
        waitFor { rule.onAllNodes(hasText("Draft subject")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Draft subject").performClick()
        waitFor { rule.onAllNodes(hasSetTextAction() and hasText("ann@localhost")).fetchSemanticsNodes().isNotEmpty() }
        field("Subject").performTextReplacement("Edited")
        waitFor { drafts().singleOrNull()?.subject == "Edited" }
        // split gives one more piece than there are matches, so this checks that reopening and
        // editing kept exactly one signature.
        assertEquals(1, drafts().single().body.split("Cheers").size - 1)
        rule.onNodeWithContentDescription("Back").performClick()
        rule.onNodeWithContentDescription("Delete").performClick()
        waitFor { rule.onAllNodes(hasText("No drafts")).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test fun scheduleIn30MinutesQueuesItSendAllSendsWhatIsDueAndDeleteRemoves() {
        compose("ann@localhost", "Later")
        rule.onNodeWithText("Schedule").performClick()
        // Read before the tap, so the delay is at least 30 minutes; the 31-minute bound allows up
        // to a minute of processing.
        val before = System.currentTimeMillis()
        rule.onNodeWithText("In 30 minutes").performClick()
        waitFor { outbox().isNotEmpty() }
        val later = outbox().single()
        assertTrue(later.scheduledAt - before in 30 * 60_000L..31 * 60_000L)
        assertEquals(null, later.lastError)

        // A second entry, scheduled 1 ms before the test began so it is already due.
        runBlocking { vm.db.outboxDao().insert(later.copy(id = 0, subject = "Due", scheduledAt = before - 1)) }
        open(Route.Outbox)
        rule.onNodeWithText("Send all").performClick()
        // Send all sends only due entries, so "Later" stays, with a single Delete button.
        waitFor { outbox().map { it.subject } == listOf("Later") && rule.onAllNodesWithContentDescription("Delete").fetchSemanticsNodes().size == 1 }
        assertEquals(listOf("Due"), mail.receivedMessages.map { it.subject })
        rule.onNodeWithContentDescription("Delete").performClick()
        waitFor { outbox().isEmpty() }
    }
}
