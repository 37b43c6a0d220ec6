/*
 * Queues a composed email for a chosen time. It reads the current values of the composer's shared
 * state holders and the editor's HTML, then passes them with the time to the view model. It
 * returns null when no account is selected and Unit once the request has been handed off.
 */
package com.calrivik.email

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.calrivik.library.ui.HtmlEditorController

class ScheduleSendAction(
    private val context: Context,
    private val menuExpanded: MutableState<Boolean?>,
    private val accountState: MutableState<EmailAccount?>,
    private val toState: MutableState<String>,
    private val subjectState: MutableState<String>,
    private val ccState: MutableState<String>,
    private val bccState: MutableState<String>,
    private val attachmentsState: MutableState<List<Any?>>,
    private val scheduleState: MutableState<Any?>,
    private val viewModel: EmailViewModel,
    private val htmlEditor: HtmlEditorController,
    private val inReplyTo: String,
    private val references: String,
    private val onDone: () -> Unit
) : Function1<Long, Unit?> {
    override fun invoke(time: Long): Unit? {
        // This runs before the account check, so the menu closes even when the method returns null.
        menuExpanded.value = false
        val account = accountState.value ?: return null
        val to = toState.value
        val subject = subjectState.value
        val body = htmlEditor.getHtml()
        // An address field that is blank, for example "  ", becomes null, so only non-blank cc and
        // bcc values are passed on.
        val cc = ccState.value.takeIf { it.isNotBlank() }
        val bcc = bccState.value.takeIf { it.isNotBlank() }
        val attachments = attachmentsState.value
        // The callback clears scheduleState on either outcome and reloads emails only on success.
        // Its message argument is ignored.
        val onResult = { success: Boolean, _: String ->
            scheduleState.value = null
            if (success) {
                viewModel.loadEmails()
            }
        }
        viewModel.scheduleSend(
            account,
            to,
            subject,
            body,
            cc,
            bcc,
            attachments,
            inReplyTo,
            references,
            time,
            onResult
        )
        // The toast and onDone do not depend on the result passed to onResult, so they run on
        // every path that reaches here.
        Toast.makeText(context, "Scheduled", Toast.LENGTH_SHORT).show()
        onDone.invoke()
        return Unit
    }
}
