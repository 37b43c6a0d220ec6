/*
 * Opens MainActivity with an account added through its EmailViewModel, then checks that navigation
 * reaches each screen and that back returns to the message list. setUp waits until the first sync
 * is done and messages exist, so every test starts on a filled list.
 */
package com.calrivik.email

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import com.icegreen.greenmail.util.GreenMail
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The account points at GreenMail; adding it syncs through the program's own code. The window is tall enough for the whole drawer.
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1000dp")
class MainActivityTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    private lateinit var mail: GreenMail
    private lateinit var account: EmailAccount
    private lateinit var viewModel: EmailViewModel

    @Before
    fun setUp() {
        startMailServer().let { (server, acc) -> mail = server; account = acc }
        // Taken from the activity's own ViewModelStore, so it is the model whose state the test
        // waits on.
        viewModel = ViewModelProvider(rule.activity)[EmailViewModel::class.java]
        runBlocking { viewModel.addAccount(account) }
        // Blocks until the refresh has finished and at least one message is listed.
        rule.await { !viewModel.isRefreshing.value && viewModel.messages.value.isNotEmpty() }
    }

    @After
    fun tearDown() = mail.stop()

    private fun shows(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    private fun openFromDrawer(item: String) {
        rule.onNodeWithContentDescription("Menu").performClick()
        rule.onNodeWithText(item).performClick()
        rule.waitForIdle()
    }

    private fun back() {
        rule.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        rule.waitForIdle()
    }

    @Test
    fun startShowsTheSyncedMessageListAndPushesTheIntentRoute() {
        rule.onNodeWithText("Lunch on Friday?").assertIsDisplayed()
        // Setting the route from outside, as an incoming intent would, must switch the screen
        // without any click.
        IntentState.navigationRoute = Route.Drafts
        rule.waitForIdle()
        rule.onNodeWithText("No drafts").assertIsDisplayed()
        back()
        rule.onNodeWithText("Lunch on Friday?").assertIsDisplayed()
    }

    @Test
    fun drawerChoosesAccountAndFolderAndOpensOutboxDraftsSettingsAddAccount() {
        openFromDrawer("me@localhost")
        // After the account is chosen, the Work folder replaces the inbox in the list.
        openFromDrawer("Work")
        rule.await { shows("Quarterly report") }
        rule.onNodeWithText("Lunch on Friday?").assertDoesNotExist()

        // Scheduled for Long.MAX_VALUE, so it never becomes due and stays in the outbox; the
        // result callback is ignored.
        viewModel.scheduleSend(account, "ann@localhost", "Next week", "Body", null, null, emptyList(), "", "", Long.MAX_VALUE) { _, _ -> }
        rule.await { viewModel.outbox.value.size == 1 }
        // The outbox item's label carries the queued count.
        openFromDrawer("Outbox (1)")
        rule.onNodeWithText("Next week").assertIsDisplayed()
        back()
        openFromDrawer("Drafts")
        rule.onNodeWithText("No drafts").assertIsDisplayed()
        back()
        openFromDrawer("Settings")
        rule.onNodeWithText("Signatures").assertIsDisplayed()
        back()
        openFromDrawer("Add Gmail")
        rule.onNodeWithText("Gmail").assertIsDisplayed()
        back()
        // Back from each screen returns to the list, still on the Work folder.
        rule.onNodeWithText("Quarterly report").assertIsDisplayed()
    }
}
