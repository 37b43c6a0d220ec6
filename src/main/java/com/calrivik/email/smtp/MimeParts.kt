/*
 * Builds the text pieces of a MIME message: a random boundary, split address lists,
 * quoted-printable text parts and base64 attachment parts, each appended to a shared StringBuilder
 * with CRLF line ends. Attachment bytes are wrapped at 76 characters per line.
 */
package com.calrivik.email.smtp

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import com.calrivik.email.EmailAttachmentDataSource
import java.security.SecureRandom
import java.util.Base64

// Pieces of the MIME message that sendMessage (SmtpSendMessage.kt) builds.

internal fun randomBoundary(): String = "----=_Part_" + ByteArray(12).also { SecureRandom().nextBytes(it) }.joinToString("") { "%02x".format(it) }

/** "a@x, b@y; c@z" gives [a@x, b@y, c@z]. */
internal fun splitAddresses(addresses: String): List<String> = addresses.split(',', ';').map { it.trim() }.filter { it.isNotEmpty() }

/** Quoted-printable (RFC 2045) of the UTF-8 text, CRLF line ends, lines at most 76 characters. */
internal fun encodeQuotedPrintableForText(text: String): String = buildString {
    // Line ends are turned into LF first. Each hard line is then encoded on its own and joined
    // back with CRLF, so a soft break never crosses a real line end.
    text.replace("\r\n", "\n").split('\n').forEachIndexed { i, line ->
        if (i > 0) append("\r\n")
        val bytes = line.toByteArray(Charsets.UTF_8)
        var column = 0
        bytes.forEachIndexed { j, byte ->
            val c = byte.toInt() and 0xff
            // A space stays plain except as the last byte of a line, where it becomes =20. '=',
            // control bytes and every non-ASCII byte are escaped; for example 'é' in UTF-8 gives
            // =C3=A9.
            val plain = (c in 33..126 && c != '='.code) || (c == ' '.code && j < bytes.lastIndex)
            val piece = if (plain) c.toChar().toString() else "=%02X".format(c)
            // A piece that would go past column 75 first gets a soft break ('=' and CRLF), so a
            // line holds at most 75 characters plus the '='. An escape is never split across
            // lines.
            if (column + piece.length > 75) { append("=\r\n"); column = 0 }
            append(piece)
            column += piece.length
        }
    }
}

internal fun appendTextPart(sb: StringBuilder, body: String, asHtml: Boolean) {
    sb.append("Content-Type: ${if (asHtml) "text/html" else "text/plain"}; charset=utf-8\r\n")
    sb.append("Content-Transfer-Encoding: quoted-printable\r\n\r\n")
    sb.append(encodeQuotedPrintableForText(body)).append("\r\n")
}

internal fun Context.readBytes(uri: Uri): ByteArray =
    contentResolver.openInputStream(uri)?.use { it.readBytes() } ?: throw Exception("Cannot open URI")

internal fun encodeBase64Chunked(bytes: ByteArray): String = Base64.getMimeEncoder(76, "\r\n".toByteArray()).encodeToString(bytes)

/** An attachment part: name (the provider's display name, else the Uri's last segment), type and bytes from its DataSource. */
internal fun appendAttachmentPart(sb: StringBuilder, context: Context, uri: Uri) {
    val displayName = context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
        ?.use { if (it.moveToFirst()) it.getString(0) else null }
    val source = EmailAttachmentDataSource(context, uri, displayName ?: uri.lastPathSegment ?: "attachment")
    // Quotes and line breaks are removed from the name so it cannot close the quoted header value
    // or start a new header line.
    val name = source.name.replace("\"", "_").replace("\r", "").replace("\n", "")
    sb.append("Content-Type: ${source.contentType}; name=\"$name\"\r\n")
    sb.append("Content-Disposition: attachment; filename=\"$name\"\r\n")
    sb.append("Content-Transfer-Encoding: base64\r\n\r\n")
    // The whole attachment is read into memory before it is encoded.
    sb.append(encodeBase64Chunked(source.inputStream.use { it.readBytes() })).append("\r\n")
}
