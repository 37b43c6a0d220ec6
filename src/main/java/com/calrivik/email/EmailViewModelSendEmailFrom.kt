/*
 * Sends one HTML message through the account's SMTP settings; if anything in the try block throws,
 * the message is written to the outbox with the error text. Afterwards exactly one callback runs.
 */
package com.calrivik.email

import com.calrivik.email.data.OutboxManager

// region Send from a specific account; on failure the message is saved to the outbox
suspend fun sendEmailFrom(
    model: EmailViewModel,
    account: EmailAccount,
    to: String,
    subject: String,
    body: String,
    cc: String = "",
    bcc: String = "",
    attachments: List<Attachment> = emptyList(),
    inReplyTo: String = "",
    references: String = "",
    onSuccess: () -> Unit,
    onError: (String) -> Unit
) {
    val app = model.application
    try {
        model.emailManager.sendMessage(
            serverConfig = ServerConfig(account.smtpPort, account.smtpHost, account.smtpUseSsl),
            fromEmail = account.email,
            loginUsername = account.loginUser(),
            to = to,
            cc = cc,
            bcc = bcc,
            subject = subject,
            inReplyTo = inReplyTo,
            references = references,
            isHtml = true,
            body = body,
            attachments = attachments,
            context = app,
            password = account.authType()
        )
        onSuccess()
    } catch (e: Exception) {
        // The text falls back from the exception message to the class's simple name, so a
        // message-less SocketTimeoutException yields "SocketTimeoutException".
        val errorMsg = e.message ?: e::class.simpleName ?: "Unknown error"
        try {
            // The unsent message is stored with the same fields plus the error text, so the failed
            // send still leaves a copy.
            OutboxManager.enqueue(app, account.email, to, subject, body, cc, bcc, attachments, inReplyTo, references, errorMsg)
        } catch (db: Exception) {
            // When the outbox write also fails, both errors go into a single callback.
            onError("$errorMsg (and outbox save failed: ${db.message})")
            // Returning here keeps onError from being called a second time below.
            return
        }
        onError(errorMsg)
    }
}
// endregion
