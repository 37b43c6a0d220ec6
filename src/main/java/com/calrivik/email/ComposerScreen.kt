/*
 * Builds the compose-message screen from remembered state: recipients, subject, sender choice,
 * attachments, and an HTML editor controller seeded from the route's plain body. A contact picker
 * appends a chosen address to the To, Cc or Bcc field, and a document picker adds attachments.
 * Once a sender is known, each later change to recipients, subject or body goes to the autosave
 * collector. A finished send runs AccountAndComposerAction kind 2, which deletes the current draft
 * and leaves through onBack. The helpers at the end draw the send button, append recipients and
 * size attachment Uris.
 */
package com.calrivik.email

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract
import android.provider.OpenableColumns
import android.text.TextUtils
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.calrivik.library.ui.HtmlEditorController
import com.calrivik.library.ui.IconAttachment
import com.calrivik.library.ui.IconNavigation
import com.calrivik.library.ui.IconSend
import java.io.File
import kotlinx.coroutines.flow.drop

/** The composer: top bar with EmailAppBarActions, body ComposeContent, autosaved as a draft. */
@Suppress("UNCHECKED_CAST")
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ComposerScreen(viewModel: EmailViewModel, to: String, subject: String, body: String, inReplyTo: String, references: String, draftId: Long?, onBack: () -> Unit) {
    val context = LocalContext.current
    // The route's body is plain text (Forward's); kept as written: escaped, each line break a <br>.
    val controller = remember { HtmlEditorController().apply { html = TextUtils.htmlEncode(body).replace("\n", "<br>"); setVersion += 1 } }
    val toState = remember { mutableStateOf(to) }
    val ccState = remember { mutableStateOf("") }
    val bccState = remember { mutableStateOf("") }
    val subjectState = remember { mutableStateOf(subject) }
    val showCcBcc = remember { mutableStateOf(false) }
    val showDialog = remember { mutableStateOf(false) }
    val accounts = remember { mutableStateOf(emptyList<EmailAccount>()) }
    val fromAccount = remember { mutableStateOf<EmailAccount?>(null) }
    val attachments = remember { mutableStateOf(emptyList<Any?>()) }
    val schedule = remember { mutableStateOf<Any?>(null) }
    val menuExpanded = remember { mutableStateOf<Boolean?>(false) }
    // Typed Boolean? to match SendButtonContent's parameter; only true shows the spinner, so false
    // and null both show the send icon.
    val isSending = remember { mutableStateOf<Boolean?>(false) }
    // Starts as the route's draftId and is shared with the autosave collector and the
    // send-finished action, which deletes whatever id it holds at that moment.
    val currentDraftId = remember { mutableStateOf(draftId) }
    val draftLoaded = remember { mutableStateOf(false) }
    val appliedSignature = remember { mutableStateOf("") }
    // Holds 0, 1 or 2 for To, Cc or Bcc. The ComposeContent callback sets it with indexOf on the
    // list "to", "cc", "bcc", so "cc" gives 1 and an unknown name gives -1, for which
    // ContactResultHandler appends nothing.
    val whichRecipientField = remember { mutableStateOf(0) }
    val recipientRefreshKey = remember { mutableStateOf(0) }
    // A fresh kind 0 handler is built for each result and reads whichRecipientField at that
    // moment, so the field chosen before launch decides where the address goes.
    val contactLauncher = rememberLauncherForActivityResult(PickContactEmail) {
        ContactResultHandler(context, whichRecipientField, toState, ccState, bccState, recipientRefreshKey, 0)(it)
    }
    // Picks are appended to the existing list; each name is the Uri's last path segment, or
    // "attachment" when that is null.
    val documentLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenMultipleDocuments()) {
        attachments.value = attachments.value + it.map { uri -> Attachment(uri, uri.lastPathSegment ?: "attachment") }
    }

    LaunchedEffect(viewModel) {
        viewModel.accounts.collect { list ->
            accounts.value = list
            // The sender is set once: the selected account if it is in the list, else the first
            // one, else it stays null until a later emission.
            if (fromAccount.value == null) fromAccount.value = list.find { it.email == viewModel.selectedAccountEmail.value } ?: list.firstOrNull()
            if (list.isNotEmpty() && !draftLoaded.value) loadDraft(draftId, viewModel, controller, toState, ccState, bccState, showCcBcc, subjectState, accounts, fromAccount, draftLoaded)
        }
    }
    // Keyed on the sender, so choosing another account cancels the running autosave collection and
    // starts one bound to the new account; the snapshot list is to, cc, bcc, subject, then the
    // editor HTML.
    LaunchedEffect(fromAccount.value) {
        val account = fromAccount.value ?: return@LaunchedEffect
        applySignature(draftId, controller, fromAccount, appliedSignature)
        // The first snapshot is what the composer opened with; only later edits are saved.
        snapshotFlow { AccountAndComposerAction(controller, toState, ccState, bccState, subjectState, 3)() as List<String?> }
            .drop(1)
            .collect(ComposerDraftAutosave(controller, viewModel, account, toState, ccState, bccState, subjectState, currentDraftId))
    }

    // The send-finished action handed to EmailAppBarActions is AccountAndComposerAction kind 2
    // with onBack as its reset step.
    Scaffold(topBar = {
        TopAppBar(
            title = {},
            navigationIcon = { IconNavigation(onBack) },
            actions = {
                IconButton(onClick = { documentLauncher.launch(arrayOf("*/*")) }) { IconAttachment() }
                EmailAppBarActions(
                    context, contactLauncher, fromAccount, menuExpanded, toState, subjectState, ccState, bccState,
                    attachments, schedule, isSending, viewModel, controller, inReplyTo, references,
                    AccountAndComposerAction(context, onBack, isSending, currentDraftId, viewModel) as () -> Unit
                )(this)
            }
        )
    }) { padding ->
        ComposeContent(
            padding, controller, context, showDialog, fromAccount, accounts, toState,
            { field -> whichRecipientField.value = listOf("to", "cc", "bcc").indexOf(field); contactLauncher.launch(null) },
            showCcBcc, ccState, bccState, subjectState, attachments as MutableState<List<Attachment>>
        )
    }
}

/** Picks a contact's email address; ContactResultHandler reads the result as it comes. */
internal object PickContactEmail : ActivityResultContract<Any?, ActivityResult>() {
    /**
     * The input is ignored; the picker shows contacts' email rows, and ContactResultHandler
     * queries the returned Uri for its address column.
     */
    override fun createIntent(context: Context, input: Any?) = Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Email.CONTENT_URI)
    override fun parseResult(resultCode: Int, intent: Intent?) = ActivityResult(resultCode, intent)
}

/** Content of the send button: a spinner while sending, else the send icon. */
internal fun SendButtonContent(isSending: MutableState<Boolean?>): @Composable () -> Unit = {
    if (isSending.value == true) CircularProgressIndicator(Modifier.size(24.dp)) else IconSend()
}

internal val launcherButtonContent: @Composable () -> Unit = { Icon(Icons.Default.Person, "Contacts") }

internal val menuButtonContent: @Composable RowScope.() -> Unit = { Text("Schedule") }

/** Adds an address to a comma-separated recipient list. */
internal fun appendRecipient(current: String, email: String): String =
    if (current.isBlank()) email else current.trim().trimEnd(',') + ", " + email

/** The size in bytes of a file or content Uri, 0 when it cannot be told. */
internal fun uriSize(context: Context, uri: Uri): Long = if (uri.scheme == "file") File(uri.path.orEmpty()).length() else runCatching {
    // A file Uri is sized from disk, where a missing file gives 0. Other Uris are queried for
    // SIZE, and a null cursor, no row, a NULL size or a thrown exception all give 0.
    context.contentResolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)
        ?.use { if (it.moveToFirst() && !it.isNull(0)) it.getLong(0) else null }
}.getOrNull() ?: 0L
