/*
 * Sets up a local TLS mail server with one seeded account, delivers further messages, clears
 * process-wide WorkManager state, reads the visible Compose text and polls for conditions;
 * StartApp uses these to run MainActivity through one real sync. Order matters: tlsGreenMail must
 * set the keystore property and the default SSLContext before the server starts, because both the
 * server and the app's connections read them. startMailServer hands back the running server
 * together with an account whose ports are the dynamic ones it got. The test then adds that
 * account, refreshes, waits for messages, and only then prints the screen and writes the
 * screenshot.
 */
package com.calrivik.email

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.lifecycle.ViewModelProvider
import androidx.startup.AppInitializer
import androidx.work.impl.WorkManagerImpl
import com.icegreen.greenmail.util.GreenMail
import com.icegreen.greenmail.util.GreenMailUtil
import com.icegreen.greenmail.util.ServerSetup
import com.icegreen.greenmail.util.ServerSetupTest
import java.io.File
import java.security.KeyStore
import java.util.Date
import java.util.Properties
import javax.mail.Message
import javax.mail.Session
import javax.mail.internet.MimeMessage
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * GreenMail serving IMAPS and SMTPS on 127.0.0.1 (the app logs in only over TLS). Its certificate is a self-signed one that keytool
 * makes once under target/; the JVM's default SSLContext, which the app's connections use, is set to trust it.
 */
fun tlsGreenMail(): GreenMail {
    val store = File("target/test-greenmail.p12").absoluteFile
    if (!store.exists()) check(ProcessBuilder(File(System.getProperty("java.home"), "bin/keytool").path, "-genkeypair", "-alias", "greenmail",
        "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-validity", "3650", "-storetype", "PKCS12",
        "-keystore", store.path, "-storepass", "changeit").inheritIO().start().waitFor() == 0)
    // Points GreenMail's TLS servers at the keystore just made, so they present this certificate.
    System.setProperty("greenmail.tls.keystore.file", store.path)
    // The same PKCS12 file serves as the trust store, so its self-signed certificate becomes the
    // one trust anchor.
    val trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(KeyStore.getInstance(store, "changeit".toCharArray())) }
    // Replaces the JVM-wide default context, so every later SSLContext.getDefault() user in this
    // process trusts only that certificate.
    SSLContext.setDefault(SSLContext.getInstance("TLS").apply { init(null, trust.trustManagers, null) })
    // dynamicPort picks free ports, so runs don't clash on fixed ones; the account reads them back
    // from imaps.port and smtps.port.
    return GreenMail(ServerSetup.dynamicPort(ServerSetupTest.SMTPS_IMAPS))
}

/** GreenMail on 127.0.0.1 (me@localhost / secret) with a message in INBOX and one in "Work", and an account pointing at it. */
fun startMailServer(): Pair<GreenMail, EmailAccount> {
    val mail = tlsGreenMail().apply { start() }
    val user = mail.setUser("me@localhost", "me@localhost", "secret")
    val imap = mail.managers.imapHostManager
    // Messages go straight into the mailboxes through the IMAP host manager, with no SMTP round
    // trip.
    imap.getInbox(user).store(GreenMailUtil.createTextEmail("me@localhost", "ann@localhost", "Lunch on Friday?", "See you at noon.", mail.smtps.serverSetup))
    imap.createMailbox(user, "Work").store(GreenMailUtil.createTextEmail("me@localhost", "bob@localhost", "Quarterly report", "Due Monday.", mail.smtps.serverSetup))
    // Destructures the ciphertext and IV pair into the two fields EmailAccount stores.
    val (password, iv) = encryptPassword("secret")
    return mail to EmailAccount("me@localhost", provider = "other", imapHost = "127.0.0.1", imapPort = mail.imaps.port,
        smtpHost = "127.0.0.1", smtpPort = mail.smtps.port, username = "me@localhost", passwordEncrypted = password, passwordIv = iv)
}

/** Delivers a plain-text message from [from] to [to] (me@localhost), sent at [sentAt]. */
fun GreenMail.deliverMessage(from: String, subject: String, body: String, sentAt: Long, to: String = "me@localhost") {
    // A session with empty properties is enough, because the message is never sent and is handed
    // straight to the mailbox.
    val m = MimeMessage(Session.getInstance(Properties()))
    m.setFrom(from)
    m.setRecipients(Message.RecipientType.TO, to)
    m.subject = subject
    m.setText(body)
    m.sentDate = Date(sentAt)
    // [to] must name a user already made by setUser, such as me@localhost in startMailServer.
    userManager.getUser(to).deliver(m)
}

/** WorkManager and androidx.startup keep process-wide instances tied to the first application: cleared so each test gets its own. */
fun resetWorkManager() = listOf(AppInitializer::class.java to "sInstance", WorkManagerImpl::class.java to "sDelegatedInstance",
    WorkManagerImpl::class.java to "sDefaultInstance").forEach { (c, f) -> c.getDeclaredField(f).apply { isAccessible = true }.set(null, null) }

/** The texts shown in the window (the closed drawer lies left of it). */
fun ComposeTestRule.screenText(): List<String> =
    onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true).fetchSemanticsNodes()
        .filter { it.boundsInRoot.right > 0f }.flatMap { node -> node.config[SemanticsProperties.Text].map { it.text } }

/** Waits (up to 30 s) for a condition that Room and the mail threads fulfil, idling the main looper meanwhile. */
fun ComposeTestRule.await(condition: () -> Boolean) {
    // The condition is tested before each wait, so a condition that is already true returns at
    // once; 1500 rounds of 20 ms give the 30 s, plus idling time. The final check throws
    // IllegalStateException with "timed out".
    repeat(1500) { if (condition()) return; waitForIdle(); Thread.sleep(20) }
    check(condition()) { "timed out" }
}

/**
 * The start command (README): `mvn -B test -Dtest=StartApp`. MainActivity under Robolectric, GreenMail serving IMAPS and SMTPS on
 * 127.0.0.1 and an account pointing at it; after a sync it prints the text on screen and writes a PNG screenshot (-Dshot=path,
 * default target/start-screen.png). Its name matches none of surefire's test patterns, so the normal suite does not run it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
class StartApp {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        val (mail, account) = startMailServer()
        // ViewModelProvider keyed on the activity returns its activity-scoped EmailViewModel.
        val viewModel = ViewModelProvider(rule.activity)[EmailViewModel::class.java]
        // addAccount suspends, and the account must be stored before refresh starts a sync.
        runBlocking { viewModel.addAccount(account) }
        viewModel.refresh(rule.activity)
        rule.await { viewModel.messages.value.isNotEmpty() }
        // One more idle pass lets Compose draw the new list before its text is read.
        rule.waitForIdle()
        println(rule.screenText().joinToString("\n", "--- On screen ---\n"))
        // The shot system property overrides the default path, and a relative path resolves
        // against the working directory.
        val shot = File(System.getProperty("shot", "target/start-screen.png")).absoluteFile
        val view = rule.activity.window.decorView
        rule.runOnUiThread {
            // The decor view's size follows the w400dp-h800dp qualifier, and the view must draw on
            // the UI thread.
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            shot.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        println("Screenshot: $shot")
        mail.stop()
    }
}
