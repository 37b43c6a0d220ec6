/*
 * Exercises the list and thread screens of MainActivity against GreenMail; each test delivers its
 * own messages, then pulls to refresh until they appear. Assertions read both the screen, through
 * semantics nodes matched by text or content description, and the server's inbox flags and
 * received mail, so each UI action is checked at the server. setUp registers the account straight
 * in the database, and tearDown stops the server and resets WorkManager.
 */
package com.calrivik.email

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.swipeRight
import androidx.startup.InitializationProvider
import com.calrivik.email.data.EmailDatabase
import com.icegreen.greenmail.util.GreenMail
import javax.mail.Flags
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The list and thread screens from MainActivity, with mail synced by pull to refresh from GreenMail. The window holds the whole list.
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1000dp")
class MessageScreensTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    private lateinit var greenMail: GreenMail
    /**
     * Fixed once per test, so delivery times are exact offsets from it.
     */
    private val now = System.currentTimeMillis()

    // WorkManager (used by snooze) is process-wide: started for this test's application, dropped afterwards for the next test class.
    @Before
    fun setUp() {
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.calrivik.email.androidx-startup")
        val (server, account) = startMailServer()
        greenMail = server
        runBlocking { EmailDatabase.get(rule.activity).emailDao().upsertAccount(account) }
    }

    @After
    fun tearDown() {
        greenMail.stop()
        resetWorkManager()
    }

    /**
     * The Long literal keeps the product in Long; 3 hours gives a time 10,800,000 ms before now.
     */
    private fun deliver(subject: String, hoursAgo: Int, body: String = "Body of $subject.") =
        greenMail.deliverMessage("Ann <ann@example.org>", subject, body, now - hoursAgo * 3_600_000L)

    /**
     * Only non-deleted messages count, so a message deleted from the app drops out of this list.
     */
    private fun server(user: String = "me@localhost") = greenMail.managers.imapHostManager.getInbox(greenMail.userManager.getUser(user)).nonDeletedMessages
    private fun seen(subject: String, user: String = "me@localhost") = server(user).single { it.mimeMessage.subject == subject }.isSet(Flags.Flag.SEEN)
    private fun sent(subject: String) = greenMail.receivedMessages.firstOrNull { it.subject == subject }
    /**
     * Substring match, so a node holding the text among other words counts too.
     */
    private fun shown(text: String) = rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    /**
     * Exactly one "More" button means the thread screen is showing its message menu.
     */
    private fun menuShown() = rule.onAllNodesWithContentDescription("More").fetchSemanticsNodes().size == 1
    /**
     * Vertical position in the root, used to compare row order.
     */
    private fun top(text: String) = rule.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top

    private fun sync(vararg subjects: String) {
        // A downward swipe from mid-screen to the bottom triggers pull to refresh.
        rule.onRoot().performTouchInput { swipeDown(centerY, bottom) }
        rule.await { subjects.all { shown(it) } }
    }

    @Test
    fun listIsNewestFirstAndFiltersByChipAndSearch() {
        deliver("Alpha", 3); deliver("Bravo", 2); deliver("Charlie", 1)
        // Marked seen on the server before the sync, so the Unread chip must hide it.
        server().single { it.mimeMessage.subject == "Bravo" }.setFlag(Flags.Flag.SEEN, true)
        sync("Alpha", "Bravo", "Charlie")
        // Sorting by vertical position must give newest first: Charlie, one hour old, above Bravo
        // and then Alpha.
        assertEquals(listOf("Charlie", "Bravo", "Alpha"), listOf("Alpha", "Bravo", "Charlie").sortedBy { top(it) })

        rule.onNodeWithText("Unread").performClick()
        rule.await { !shown("Bravo") && shown("Alpha") && shown("Charlie") }
        rule.onNodeWithText("All").performClick()

        rule.onNodeWithContentDescription("Search").performClick()
        // A partial word is enough to keep Charlie and hide the other two.
        rule.onNode(hasSetTextAction()).performTextInput("Charl")
        rule.await { !shown("Alpha") && !shown("Bravo") }
        // Leaving search restores the full list.
        rule.onNodeWithContentDescription("Back").performClick()
        rule.await { shown("Alpha") && shown("Bravo") && shown("Charlie") }
    }

    @Test
    fun longPressSelectsAndMarksReadAndSwipesToggleReadAndDelete() {
        deliver("Alpha", 2); deliver("Bravo", 1)
        // A second account whose INBOX UIDs 1 and 2 repeat the first's: only the pressed row of the two with UID 2 is selected and marked.
        greenMail.setUser("you@localhost", "you@localhost", "secret")
        val dao = EmailDatabase.get(rule.activity).emailDao()
        // The second account copies the first one's server settings, changing only its address and
        // user name.
        runBlocking { dao.upsertAccount(dao.getAccountByEmail("me@localhost")!!.copy(email = "you@localhost", username = "you@localhost")) }
        for ((subject, hoursAgo) in listOf("Xray" to 5, "Yankee" to 4)) greenMail.deliverMessage("Ann <ann@example.org>", subject, "x", now - hoursAgo * 3_600_000L, "you@localhost")
        sync("Alpha", "Bravo", "Yankee")
        rule.onNodeWithText("Yankee").performTouchInput { longClick() }
        rule.onNodeWithText("1 selected").assertExists()
        rule.onNodeWithContentDescription("Mark read").performClick()
        rule.await { seen("Yankee", "you@localhost") }
        // Marking Yankee in the second account must not touch Alpha in the first.
        assertFalse(seen("Alpha"))
        rule.onNodeWithContentDescription("Clear selection").performClick()
        rule.onNodeWithText("Alpha").performTouchInput { longClick() }
        rule.onNodeWithText("1 selected").assertExists()
        rule.onNodeWithContentDescription("Mark read").performClick()
        rule.await { seen("Alpha") }
        rule.onNodeWithContentDescription("Clear selection").performClick()
        // A right swipe toggles read, and the change is written through to the server.
        rule.onNodeWithText("Bravo").performTouchInput { swipeRight() }
        rule.await { seen("Bravo") }
        rule.onNodeWithText("Unread").performClick()
        // Alpha and Bravo are now read, while "Lunch on Friday?" stays unread.
        rule.await { !shown("Alpha") && !shown("Bravo") && shown("Lunch on Friday?") }
        rule.onNodeWithText("All").performClick()

        rule.onNodeWithText("Bravo").performTouchInput { swipeLeft() }
        // A left swipe deletes: the row goes away, a "Deleted" notice shows, and the server no
        // longer holds the message.
        rule.await { !shown("Bravo") && shown("Deleted") && server().none { it.mimeMessage.subject == "Bravo" } }
    }

    @Test
    fun threadShowsMessageMarksItReadRepliesAndSnoozes() {
        deliver("Charlie", 1, "Body of Charlie. Second sentence. Third.\n> quoted line")
        sync("Charlie")
        rule.onNodeWithText("Charlie").performClick()
        // Opening the thread marks the message seen on the server.
        rule.await { shown("Body of Charlie.") && seen("Charlie") }
        rule.onNodeWithText("From: Ann").assertExists()
        rule.onNodeWithText("ann@example.org").assertExists()
        // The summary card holds the body's opening sentences.
        rule.await { shown("AI Summary") && shown("Body of Charlie. Second sentence.") }
        // The quoted line stays hidden until its toggle is pressed.
        assertFalse(shown("quoted line"))
        rule.onNodeWithText("Show quoted text").performScrollTo().performClick()
        rule.await { shown("> quoted line") }

        rule.onNodeWithContentDescription("More").performClick()
        rule.onNodeWithText("Reply").performClick()
        rule.await { shown("Re: Charlie") && shown("Ann <ann@example.org>") }
        rule.onNodeWithContentDescription("Send").performClick()
        rule.await { sent("Re: Charlie") != null }
        // The reply's In-Reply-To must equal the original's Message-ID as stored on the server.
        assertEquals(server().single { it.mimeMessage.subject == "Charlie" }.mimeMessage.messageID, sent("Re: Charlie")!!.getHeader("In-Reply-To", null))

        // Back on the thread once its message's menu is there again (the summary card alone also shows "Body of Charlie.").
        rule.await { menuShown() }
        rule.onNodeWithContentDescription("More").performClick()
        rule.onNodeWithText("Forward").performClick()
        rule.onNode(hasSetTextAction() and hasText("To")).performTextInput("bob@localhost")
        rule.onNodeWithContentDescription("Send").performClick()
        rule.await { sent("Fwd: Charlie") != null }
        // The forward embeds the original as HTML: newlines become <br> and the quote's ">" is
        // escaped as &gt;.
        assertTrue(sent("Fwd: Charlie")!!.content.toString()
            .contains("<br>---------- Forwarded message ----------<br>Body of Charlie. Second sentence. Third.<br>&gt; quoted line"))

        rule.await { menuShown() }
        rule.onNodeWithContentDescription("More").performClick()
        rule.onNodeWithText("Snooze").performClick()
        // Picks the first clickable choice inside the snooze popup.
        rule.onAllNodes(hasAnyAncestor(isPopup()) and hasClickAction())[0].performClick()
        // Snoozing returns to the list, where Charlie is now hidden.
        rule.await { shown("Unread") && !shown("Charlie") }
    }
}
