/*
 * Assembles a complete MIME message in memory and delivers it over one SMTP session. sendMessage
 * first picks the body structure: a single quoted-printable text part when there are no files,
 * otherwise multipart/mixed, with inline images and the body nested in multipart/related. The
 * finished string is then handed to RawSmtpConnection. The calls on it must run in order: connect,
 * EHLO, optional STARTTLS plus a second EHLO, authentication, MAIL FROM, one RCPT TO per
 * recipient, DATA and QUIT.
 */
package com.calrivik.email.smtp

import android.content.Context
import android.net.Uri
import android.util.Base64
import android.util.Log

import com.calrivik.email.EmailManager
import com.calrivik.email.ServerConfig
import com.calrivik.email.composer.InlineAttachment
import com.calrivik.email.imap.TrustAll

import java.security.SecureRandom

import kotlin.text.Charsets

/**
 * Build a compliant MIME message and send it via SMTP.
 *
 * Structures supported:
 *   1. text-only → text/plain
 *   2. text-only (asHtml=true) → text/html
 *   3. text + regular attachments → multipart/mixed
 *   4. text + inline images → multipart/mixed wrapping multipart/related
 *   5. text + inline images + regular attachments → multipart/mixed wrapping
 *      multipart/related
 *
 * The text body is encoded with quoted-printable.
 */
internal fun sendMessage(
    from: String?, to: String, cc: String?, bcc: String?,
    subject: String, body: String, asHtml: Boolean,
    attachments: List<Uri>, inlineImages: List<InlineAttachment>,
    inReplyTo: String?, references: String?,
    server: ServerConfig,
    user: String,               // SMTP AUTH username
    context: Context,
    auth: EmailManager.AuthType
) {
    // From/MAIL FROM use the sender address, falling back to the AUTH user.
    val fromAddr = from ?: user

    // Encode the subject using RFC 2047 (B) if it contains non-ASCII characters
    // so that emoji / accented chars reach the recipient correctly.
    val encodedSubject = if (subject.any { it.code < 0x20 || it.code >= 0x7F }) {
        // Control characters also trigger encoding, not just non-ASCII ones; the UTF-8 bytes are
        // Base64'd without line breaks so the encoded word stays on the Subject line.
        val b64 = Base64.encodeToString(subject.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
        "=?UTF-8?B?$b64?="
    } else subject

    // Both boundaries are random per message, so they are unlikely to appear inside part content;
    // relBoundary is only written when inline images exist.
    val topBoundary = randomBoundary()
    val relBoundary = randomBoundary()

    // Every header and part line ends with CRLF as SMTP and MIME require, and a blank CRLF line
    // separates headers from content.
    val msg = buildString {
        append("From: $fromAddr\r\n")
        append("To: ${splitAddresses(to).joinToString(", ")}\r\n")
        if (!cc.isNullOrBlank()) append("Cc: ${splitAddresses(cc).joinToString(", ")}\r\n")
        append("Subject: $encodedSubject\r\n")

        // RFC 5322 date — SimpleDateFormat gives us one that is compliant.
        val sdf = java.text.SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", java.util.Locale.US)
        // Locale.US keeps day and month names in English whatever the device locale is, giving a
        // value such as "Mon, 03 Feb 2025 14:05:09 +0100".
        append("Date: ${sdf.format(java.util.Date())}\r\n")
        append("MIME-Version: 1.0\r\n")

        // Threading headers are copied verbatim and omitted when blank, so a new message carries
        // neither.
        if (!inReplyTo.isNullOrBlank()) append("In-Reply-To: $inReplyTo\r\n")
        if (!references.isNullOrBlank()) append("References: $references\r\n")

        // Message-ID — random, with the domain taken from From.
        val domain = fromAddr.substringAfter('@').ifBlank { "email.local" }
        val msgId = "${System.currentTimeMillis()}.${SecureRandom().nextInt(1_000_000)}@$domain"
        append("Message-ID: <$msgId>\r\n")

        val hasInline = inlineImages.isNotEmpty()
        val hasAttachments = attachments.isNotEmpty()

        if (!hasInline && !hasAttachments) {
            // Simple message — one body part.
            if (asHtml) {
                append("Content-Type: text/html; charset=utf-8\r\n")
                append("Content-Transfer-Encoding: quoted-printable\r\n")
                append("\r\n")
                append(encodeQuotedPrintableForText(body))
                append("\r\n")
            } else {
                append("Content-Type: text/plain; charset=utf-8\r\n")
                append("Content-Transfer-Encoding: quoted-printable\r\n")
                append("\r\n")
                append(encodeQuotedPrintableForText(body))
                append("\r\n")
            }
        } else {
            // Top-level is always multipart/mixed; inline images are nested
            // in a multipart/related part together with the body.
            append("Content-Type: multipart/mixed; boundary=\"$topBoundary\"\r\n")
            // MIME readers ignore the preamble text before the first boundary; only clients
            // without MIME support show it.
            append("\r\n") // end of headers
            append("This is a multi-part message in MIME format.\r\n")

            if (hasInline) {
                // Nest the related part inside the mixed structure.
                append("--$topBoundary\r\n")
                append("Content-Type: multipart/related; boundary=\"$relBoundary\"\r\n")
                append("\r\n")

                // Body (HTML) within the related part
                append("--$relBoundary\r\n")
                // Inside the related part the body comes first, ahead of the images that it may
                // reference.
                appendTextPart(this, body, asHtml)

                for (inline in inlineImages) {
                    append("--$relBoundary\r\n")
                    val mime = inline.mimeType.ifBlank { "image/jpeg" }
                    // Removing quotes and CR/LF keeps the quoted filename parameter from closing
                    // early or breaking onto a new header line.
                    val safeFilename = inline.fileName.replace("\"", "_").replace("\r", "").replace("\n", "")

                    // Header formatting
                    append("Content-Type: $mime; name=\"$safeFilename\"\r\n")
                    append("Content-Disposition: inline; filename=\"$safeFilename\"\r\n")
                    // The Content-ID is how a "cid:" reference in the HTML body finds this image.
                    append("Content-ID: <${inline.cid}>\r\n")
                    append("Content-Transfer-Encoding: base64\r\n")
                    append("\r\n") // end of headers

                    // Content
                    val rawBytes = context.readBytes(inline.uri)
                    append(encodeBase64Chunked(rawBytes))
                    append("\r\n")
                }
                // The related part is closed here, so regular attachments become siblings of it
                // directly under multipart/mixed.
                append("--$relBoundary--\r\n")
            } else {
                append("--$topBoundary\r\n")
                appendTextPart(this, body, asHtml)
            }

            for (attUri in attachments) {
                append("--$topBoundary\r\n")
                // Each attachment opens its own part under the top boundary.
                appendAttachmentPart(this, context, attUri)
            }
            // The closing delimiter with trailing dashes ends the mixed structure; nothing after
            // it is treated as a part.
            append("--$topBoundary--\r\n")
        }
    }

    val trustManagers = TrustAll.TRUST_ALL_MANAGERS
    val smtp = RawSmtpConnection(server, trustAll = false)
    try {
        smtp.connect()
        smtp.ehlo()
        // Upgrade to TLS if not already implicit; startTls refuses a server without STARTTLS, so the login never goes out in plain text
        if (!server.useSsl) {
            // TLS resets the session, so EHLO is sent again to read the capabilities the server
            // offers over the encrypted channel.
            smtp.startTls(server.host)
            smtp.ehlo()
        }
        // Authentication — XOAUTH2 for OAuth accounts, PLAIN/LOGIN for passwords.
        when (auth) {
            is EmailManager.AuthType.OAuth -> {
                try {
                    smtp.authXoauth2(user, auth.token)
                } catch (e: Exception) {
                    Log.e("SmtpClient", "XOAUTH2 SMTP failed", e)
                    throw e
                }
            }
            is EmailManager.AuthType.Password -> {
                // Either capability string counts as PLAIN support; if PLAIN is rejected, LOGIN is
                // tried only when advertised, otherwise the original error is rethrown.
                if (smtp.hasCap("AUTH=PLAIN") || smtp.hasCap("PLAIN")) {
                    try { smtp.authPlain(user, auth.value) }
                    catch (e: Exception) {
                        if (smtp.hasCap("LOGIN")) smtp.authLogin(user, auth.value) else throw e
                    }
                } else if (smtp.hasCap("LOGIN")) {
                    smtp.authLogin(user, auth.value)
                } else {
                    // No caps advertised — try both
                    try { smtp.authPlain(user, auth.value) }
                    catch (e: Exception) { smtp.authLogin(user, auth.value) }
                }
            }
        }
        smtp.sendCommand("MAIL FROM:<$fromAddr>")
        val mailResp = smtp.readResponse()
        if (!RawSmtpConnection.isPositive(mailResp)) throw Exception("MAIL FROM failed: $mailResp")
        // The envelope recipients merge To, Cc and Bcc, while the headers list only To and Cc, so
        // Bcc addresses are never visible in the message itself.
        val rcpts = mutableListOf<String>()
        rcpts.addAll(splitAddresses(to))
        cc?.takeIf { it.isNotBlank() }?.let { rcpts.addAll(splitAddresses(it)) }
        bcc?.takeIf { it.isNotBlank() }?.let { rcpts.addAll(splitAddresses(it)) }
        // toSet drops repeated addresses, so a recipient listed in both To and Cc gets one RCPT
        // TO.
        for (rcpt in rcpts.toSet()) smtp.rcptTo(rcpt)
        smtp.data(msg)
        // QUIT is best effort: once DATA returns, an error here is swallowed instead of failing a
        // send that has already been handed to the server.
        try { smtp.sendCommand("QUIT"); smtp.readResponse() } catch (_: Exception) {}
    } finally {
        // close runs on every path, including failed authentication or rejected recipients, and
        // its own errors are ignored so they cannot replace the original exception.
        try { smtp.close() } catch (_: Exception) {}
    }
}
