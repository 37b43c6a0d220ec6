/*
 * Talks SMTP directly over a socket, one command and one reply at a time. The calls go in this
 * order: connect, ehlo, optionally startTls and ehlo again, one auth call, then the envelope
 * commands with rcptTo once per recipient, data, and close. sendCommand and readResponse do all
 * the I/O, and expect turns any reply that is not 2xx or 3xx into an exception that carries the
 * reply text. attach replaces the shared socket, reader and writer when TLS starts.
 */
package com.calrivik.email.smtp

import com.calrivik.email.ServerConfig
import com.calrivik.email.imap.TrustAll
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.io.Writer
import java.net.Socket
import java.util.Base64
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

/** A plain SMTP client over a socket: implicit TLS when server.useSsl, else STARTTLS on request (required by startTls). Failures throw with the server's reply. */
class RawSmtpConnection(private val server: ServerConfig, private val trustAll: Boolean = false) {
    /**
     * These are lateinit, so using the connection before connect throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var socket: Socket
    private lateinit var reader: BufferedReader
    private lateinit var writer: Writer
    /**
     * Filled by ehlo and read by hasCap, so the set is empty until ehlo has run.
     */
    private val caps = mutableSetOf<String>()

    /**
     * With trustAll, the default factory is swapped for a TLS context built on TrustAll's
     * managers. Implicit TLS and STARTTLS both use the same choice.
     */
    private fun sslFactory(): SSLSocketFactory = if (!trustAll) SSLSocketFactory.getDefault() as SSLSocketFactory
        else SSLContext.getInstance("TLS").apply { init(null, TrustAll.TRUST_ALL_MANAGERS, null) }.socketFactory

    private fun attach(s: Socket) {
        socket = s
        reader = BufferedReader(InputStreamReader(s.getInputStream(), Charsets.UTF_8))
        writer = OutputStreamWriter(s.getOutputStream(), Charsets.UTF_8)
    }

    private fun expect(response: String): String = if (isPositive(response)) response else throw Exception(response)

    fun connect() {
        // Reads the greeting at once; a greeting that is not positive throws before any command is
        // sent.
        attach(if (server.useSsl) sslFactory().createSocket(server.host, server.port) else Socket(server.host, server.port))
        expect(readResponse())
    }

    /** EHLO; remembers each capability line and each of its words (e.g. "AUTH PLAIN LOGIN" gives AUTH, PLAIN, LOGIN). */
    fun ehlo() {
        sendCommand("EHLO localhost")
        caps.clear()
        // Each line after the first loses its four-character code prefix, so "250-8BITMIME"
        // becomes 8BITMIME. The first line, the server's reply to the EHLO name, is dropped.
        expect(readResponse()).lines().drop(1).map { it.drop(4).trim().uppercase() }.forEach { caps += it; caps += it.split(' ') }
    }

    fun hasCap(name: String): Boolean = name.uppercase() in caps

    /** Refuses a server that does not offer STARTTLS, so no login goes out in plain text. */
    fun startTls(host: String) {
        if (!hasCap("STARTTLS")) throw Exception("$host offers no STARTTLS; the login is not sent without TLS")
        sendCommand("STARTTLS")
        expect(readResponse())
        // The TLS socket wraps the existing one, with autoClose true so that closing it also
        // closes the plain socket. The handshake finishes before any later command, and the reader
        // and writer are rebuilt on the new socket. The capabilities from the plain EHLO stay
        // until ehlo runs again.
        attach((sslFactory().createSocket(socket, host, server.port, true) as SSLSocket).apply { startHandshake() })
    }

    private fun b64(s: String) = Base64.getEncoder().encodeToString(s.toByteArray(Charsets.UTF_8))

    fun authPlain(user: String, password: String) {
        // SASL PLAIN sends an empty authorisation identity, then the user, then the password,
        // separated by NUL bytes and encoded as one base64 argument.
        sendCommand("AUTH PLAIN " + b64("\u0000$user\u0000$password"))
        expect(readResponse())
    }

    fun authLogin(user: String, password: String) {
        sendCommand("AUTH LOGIN")
        expect(readResponse())
        sendCommand(b64(user))
        expect(readResponse())
        sendCommand(b64(password))
        expect(readResponse())
    }

    fun authXoauth2(user: String, token: String) {
        // The XOAUTH2 initial response puts the user and the bearer token in fields that each end
        // with a Ctrl-A byte, followed by one more Ctrl-A.
        sendCommand("AUTH XOAUTH2 " + b64("user=$user\u0001auth=Bearer $token\u0001\u0001"))
        val response = readResponse()
        // A refusal comes as a 334 challenge holding the error; an empty line ends the exchange.
        if (response.startsWith("334")) { sendCommand(""); throw Exception(readResponse() + " " + response) }
        expect(response)
    }

    fun sendCommand(command: String) {
        writer.write(command + "\r\n")
        writer.flush()
    }

    /** Reads one reply, all its lines ("250-..." up to "250 ..."), joined by newlines. */
    fun readResponse(): String {
        val lines = mutableListOf<String>()
        do {
            // A reply line whose fourth character is '-' means more lines follow. A line of three
            // characters or fewer also ends the reply.
            val line = reader.readLine() ?: throw Exception("Connection closed by server")
            lines += line
        } while (line.length > 3 && line[3] == '-')
        return lines.joinToString("\n")
    }

    /** The envelope takes the address inside <...> of "Name <address>"; a bare address as it is. */
    fun rcptTo(address: String) {
        // "Ann <a@x>" and "a@x" both give a@x. When the text holds several '<', the part after the
        // last one is used.
        sendCommand("RCPT TO:<${address.substringAfterLast('<').substringBefore('>')}>")
        expect(readResponse())
    }

    /** Sends the message; lines starting with a dot get a second one (RFC 5321 4.5.2). */
    fun data(message: String) {
        sendCommand("DATA")
        expect(readResponse())
        val body = message.replace("\r\n", "\n").split('\n').joinToString("\r\n") { if (it.startsWith(".")) ".$it" else it }
        // The message ends with CRLF, dot, CRLF. One trailing CRLF is removed first, so no extra
        // empty line goes before the dot.
        writer.write(body.removeSuffix("\r\n") + "\r\n.\r\n")
        writer.flush()
        expect(readResponse())
    }

    fun close() = socket.close()

    companion object {
        /** 2xx and 3xx replies are positive. */
        fun isPositive(response: String): Boolean = response.firstOrNull() in '2'..'3'
    }
}
