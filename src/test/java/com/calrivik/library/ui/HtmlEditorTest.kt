/*
 * Robolectric tests of HtmlEditor and HtmlEditorController. editor() hosts the composable in a
 * bare activity and returns the controller's RichEditText; the tests then drive that view and
 * check controller.html. They cover the two-way sync, where typing updates html and bumping
 * setVersion pushes html back into the view. They also cover the formatting toolbar, which follows
 * focusedState, and applySignature, which keeps exactly one signature tied to the chosen account.
 */
package com.calrivik.library.ui

import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.calrivik.email.EmailAccount
import com.calrivik.email.applySignature
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HtmlEditorTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val controller = HtmlEditorController()

    private fun editor(): RichEditText {
        // A bare host activity: the app manifest does not declare ComponentActivity.
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        ActivityScenario.launch(ComponentActivity::class.java).onActivity { it.setContent { HtmlEditor(controller, placeholder = "Message") } }
        // Composition has to run before controller.editText holds the view just created.
        rule.waitForIdle()
        return controller.editText
    }

    @Test fun typingUpdatesHtmlAndSetVersionReloadsWithoutFeedback() {
        val view = editor()
        rule.runOnIdle { view.setText("Hello") }
        assertTrue(controller.html, controller.html.contains("Hello"))
        // Assigning html alone does not touch the view; bumping setVersion triggers the reload,
        // and html stays as set, so the reload does not write back.
        rule.runOnIdle { controller.html = "<b>Signed</b>"; controller.setVersion += 1 }
        rule.runOnIdle {
            assertEquals("Signed", view.text.toString())
            assertEquals("<b>Signed</b>", controller.html)
        }
    }

    @Test fun toolbarShowsWhileFocusedAndBoldsTheSelection() {
        val view = editor()
        // With no focus the toolbar, and its B button, is not composed.
        rule.onNodeWithText("B").assertDoesNotExist()
        // The selection 0..5 covers exactly "Hello", so bold should wrap only that word.
        rule.runOnIdle { view.requestFocus(); view.setText("Hello world"); view.setSelection(0, 5) }
        rule.onNodeWithText("B").performClick()
        rule.runOnIdle { assertTrue(controller.html, controller.html.contains("<b>Hello</b> world")) }
        // Focus moving to another field (clearFocus alone hands it back to the only focusable view).
        rule.runOnIdle { controller.focusedState.value = false }
        rule.onNodeWithText("B").assertDoesNotExist()
    }

    @Test fun signatureIsAppendedOnceEscapedAndReplacedWithTheAccount() {
        controller.html = "Hi"
        val from = mutableStateOf<EmailAccount?>(EmailAccount("a@x", signature = "A <a@x>"))
        val applied = mutableStateOf("")
        applySignature(null, controller, from, applied)
        // The repeated call with the same account must change nothing, because applied remembers
        // the signature already added.
        applySignature(null, controller, from, applied)
        // The signature's angle brackets are HTML-escaped and appended after a "-- " separator
        // line.
        assertEquals("Hi<br><br>-- <br>A &lt;a@x&gt;", controller.html)
        from.value = EmailAccount("b@x", signature = "B")
        // Switching the account replaces the old signature instead of adding a second one.
        applySignature(null, controller, from, applied)
        assertEquals("Hi<br><br>-- <br>B", controller.html)
        // Two bumps: the first apply and the account switch, while the repeated call adds none.
        assertEquals(2, controller.setVersion)
    }
}
