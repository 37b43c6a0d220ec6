/*
 * Sends the composed email now. It gathers the same fields as the scheduled path and passes them
 * to the view model with two callbacks. isSending is true from the start of a send until either
 * callback runs, so the UI can show progress. Only a successful result reloads emails, shows the
 * confirmation and calls onDone.
 */
package com.calrivik.email

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.calrivik.library.ui.HtmlEditorController

class SendEmailAction(
    private val context: Context,
    private val accountState: MutableState<EmailAccount?>,
    private val isSending: MutableState<Boolean?>,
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
) : Function0<Unit> {
    override fun invoke() {
        // With no account selected it returns before isSending is set, so nothing shows as in
        // progress.
        val account = accountState.value ?: return
        isSending.value = true
        val to = toState.value
        val subject = subjectState.value
        val body = htmlEditor.getHtml()
        // A blank cc or bcc becomes null rather than an empty string.
        val cc = ccState.value.takeIf { it.isNotBlank() }
        val bcc = bccState.value.takeIf { it.isNotBlank() }
        val attachments = attachmentsState.value
        // Both outcomes reset isSending and clear scheduleState. A failure shows the message in a
        // long toast and keeps the composer open.
        val onResult = { success: Boolean, msg: String ->
            isSending.value = false
            scheduleState.value = null
            if (success) {
                viewModel.loadEmails()
                Toast.makeText(context, "Sent", Toast.LENGTH_SHORT).show()
                onDone.invoke()
            } else
                Toast.makeText(context, "Failed: $msg", Toast.LENGTH_LONG).show()
        }
        // The error path resets isSending but leaves scheduleState as it was and never calls
        // onDone.
        val onError = { msg: String? ->
            isSending.value = false
            Toast.makeText(context, "Failed: $msg", Toast.LENGTH_LONG).show()
        }
        viewModel.sendEmailFrom(
            account,
            to,
            subject,
            body,
            cc,
            bcc,
            attachments,
            inReplyTo,
            references,
            onResult,
            onError
        )
    }
}
