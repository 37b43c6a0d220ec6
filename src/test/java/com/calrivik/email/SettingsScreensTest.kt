/*
 * Runs the settings and add-account screens inside MainActivity against a GreenMail server started
 * for each test instance; its pair gives the server (first) and a ready account (second).
 * Navigation goes through IntentState on the UI thread, and results are checked both on screen and
 * in the account table read through the DAO.
 */
package com.calrivik.email

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import com.calrivik.email.data.EmailDatabase
import com.calrivik.library.ui.RichEditText
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// Settings and the add-account flow from MainActivity, against GreenMail (me@localhost / secret).
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1000dp")
class SettingsScreensTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    /**
     * Started as the instance is built, before any test method runs; tearDown stops it.
     */
    private val mail = startMailServer()
    private val dao get() = EmailDatabase.get(rule.activity).emailDao()

    @After
    fun tearDown() = mail.first.stop()

    private fun open(route: Route) {
        // Set on the UI thread, then waited on so the screen has switched before the next step.
        rule.runOnUiThread { IntentState.navigationRoute = route }
        rule.waitForIdle()
    }

    private fun shows(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    private fun account() = runBlocking { dao.getAccountByEmail("me@localhost") }

    // The picker's "Other" provider, the form filled with GreenMail's TLS servers (SSL on), then "Test connection and save".
    private fun addAccount(password: String) {
        open(Route.AddAccount)
        rule.onNodeWithText("Other (IMAP/SMTP)").performClick()
        rule.onNodeWithText("Email").performTextInput("me@localhost")
        rule.onNodeWithText("Login user").performTextInput("me@localhost")
        rule.onNodeWithText("Password").performTextInput(password)
        for ((name, port) in listOf("IMAP" to mail.first.imaps.port, "SMTP" to mail.first.smtps.port)) {
            rule.onNodeWithText("$name server").performTextInput("127.0.0.1")
            // Replacement sets the whole field to the port, whatever text it held before.
            rule.onNodeWithText("$name port").performTextReplacement("$port")
        }
        rule.onNodeWithText("Test connection and save").performClick()
    }

    @Test
    fun addedAccountIsListedInSettingsWithItsPasswordEncrypted() {
        addAccount("secret")
        // Settings' account row and signature heading, and the drawer's account item, once the accounts have loaded.
        rule.await { shows("Signatures") && rule.onAllNodesWithText("me@localhost").fetchSemanticsNodes().size == 3 }
        val saved = account()!!
        // Read byte for byte as ISO-8859-1, the stored bytes must not contain the password in
        // clear.
        assertFalse(String(saved.passwordEncrypted!!, Charsets.ISO_8859_1).contains("secret"))
        // Yet authType() still yields the original password.
        assertEquals(EmailManager.AuthType.Password("secret"), saved.authType())
        assertEquals(listOf("127.0.0.1", mail.first.imaps.port, true, "me@localhost", "password"),
            listOf(saved.imapHost, saved.imapPort, saved.imapUseSsl, saved.username, saved.authType))
        // Settings lies on the list: back shows the new account's synced mail.
        rule.activity.onBackPressedDispatcher.onBackPressed()
        rule.await { shows("Lunch on Friday?") }
        // Back leaves settings for the list and must not close the activity.
        assertFalse(rule.activity.isFinishing)
    }

    @Test
    fun wrongOrEmptyPasswordSavesNothing() {
        addAccount("wrong")
        rule.await { shows("LOGIN failed. Invalid login/password for user id me@localhost") }
        // A failed login stores no account.
        assertNull(account())
        rule.onNodeWithText("Password").performTextReplacement("")
        rule.onNodeWithText("Test connection and save").performClick()
        // An empty password is rejected by the form, and still nothing is saved.
        rule.onNodeWithText("Fill in every field").assertExists()
        assertNull(account())
    }

    @Test
    fun signatureSavedInSettingsIsAppliedInANewComposer() {
        // Inserted directly, skipping the add-account flow.
        runBlocking { dao.upsertAccount(mail.second) }
        open(Route.Settings)
        rule.await { shows("Signature") }
        rule.onNodeWithText("Signature").performTextInput("Best, Me")
        rule.onNodeWithText("Save").performClick()
        // Waits until the view model's single account carries the saved signature.
        rule.await { ViewModelProvider(rule.activity)[EmailViewModel::class.java].accounts.value.singleOrNull()?.signature == "Best, Me" }
        open(Route.Composer())
        // A new composer's editor must end with the "-- " separator line followed by the
        // signature.
        rule.await { editor(rule.activity.window.decorView)?.text.toString().endsWith("-- \nBest, Me") }
    }

    /**
     * Depth-first search of the view tree for the first RichEditText, or null if there is none.
     */
    private fun editor(v: View): RichEditText? = v as? RichEditText ?: (v as? ViewGroup)?.children?.firstNotNullOfOrNull { editor(it) }

    @Test
    fun blockedSenderIsListedAndUnblockRemovesIt() {
        // Blocked directly through the DAO, so settings must list it as soon as it opens.
        runBlocking { dao.blockSender(BlockedSender("spam@example.org")) }
        open(Route.Settings)
        rule.await { shows("spam@example.org") }
        rule.onNodeWithText("Unblock").performClick()
        rule.await { !shows("spam@example.org") }
        // With the list empty, settings shows "None".
        rule.onNodeWithText("None").assertExists()
    }
}
