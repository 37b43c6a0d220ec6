/*
 * Lays out two screens from state that the caller owns: an inbox list and a message composer.
 * InboxContent puts a fixed-height refresh bar above a read-state filter, and wraps EmailList in
 * pull-to-refresh, which calls model.refresh. ComposeContent binds the From picker, the recipient
 * fields, the subject and an HtmlEditor to MutableState holders that are passed in, so each edit
 * writes straight back to caller state. The contact buttons only report which field was tapped
 * through onChange. Attachment labels and the size total come from the ContentResolver and
 * uriSize, and are cached with remember so they are not recomputed on every recomposition.
 */
package com.calrivik.email

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.text.format.Formatter
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.calrivik.library.ui.HtmlEditor
import com.calrivik.library.ui.HtmlEditorController
import com.calrivik.library.ui.IconAttachment

/**
 * The star-typed states pass through unread to EmailList; this function itself reads only
 * progress, isRefreshing and emails, and the only model call it makes is model.refresh from the
 * pull gesture.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun InboxContent(
        values: PaddingValues,
        model: EmailViewModel,
        context: Context,
        progress: State<Float>,
        isRefreshing: State<Boolean>,
        emails: State<List<EmailMessage>>,
        selectionState: State<*>,
        searchQuery: State<*>,
        searchActive: MutableState<*>,
        openedEmail: State<*>,
        onNavigate: (EmailMessage) -> Unit,
        pendingDelete: MutableState<*>,
        snackbarMessage: MutableState<*>,
    ) {
        Column(
            modifier = Modifier.padding(values).fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Fixed-height slot so the content below does not move while loading
            Box(modifier = Modifier.fillMaxWidth().height(2.dp)) {
                // The bar is drawn only while refreshing, but the 2 dp Box around it stays in the
                // layout, so showing or hiding the bar never shifts the chips or the list.
                if (isRefreshing.value) {
                    LinearProgressIndicator(
                        progress = { progress.value },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(2.dp)
                    )
                }
            }

            // Index meanings: 0 is All, 1 is Unread, 2 is Read. The value lives in plain remember,
            // not in the model, so it goes back to 0 whenever InboxContent leaves composition.
            var selectedFilterIndex by remember { mutableStateOf(0) }

            // Filter chip group
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                FilterChip(
                    selected = selectedFilterIndex == 0,
                    onClick = { selectedFilterIndex = 0 },
                    label = { Text("All") },
                )
                FilterChip(
                    selected = selectedFilterIndex == 1,
                    onClick = { selectedFilterIndex = 1 },
                    label = { Text("Unread") },
                )
                FilterChip(
                    selected = selectedFilterIndex == 2,
                    onClick = { selectedFilterIndex = 2 },
                    label = { Text("Read") },
                )
            }
            // remember has no keys, but derivedStateOf tracks both selectedFilterIndex and
            // emails.value, so it recomputes when either changes; for example, with 5 emails of
            // which 2 are unread, index 1 yields 2 items and index 2 yields 3.
            val visibleEmails = remember {
                derivedStateOf {
                    when (selectedFilterIndex) {
                        1 -> emails.value.filter { !it.isRead }
                        2 -> emails.value.filter { it.isRead }
                        else -> emails.value
                    }
                }
            }
            // The gesture's spinner and the top progress bar both follow the same isRefreshing
            // state, so they appear and disappear together.
            PullToRefreshBox(
                isRefreshing = isRefreshing.value,
                onRefresh = { model.refresh(context) },
                modifier = Modifier.fillMaxSize()
            ) {
                // Both the full emails state and the filtered visibleEmails state are handed over,
                // and visibleEmails is passed as a State object, so EmailList reads whichever
                // filter result is current.
                EmailList(
                    selectionState,
                    searchQuery,
                    searchActive,
                    openedEmail,
                    model,
                    onNavigate,
                    pendingDelete,
                    emails,
                    visibleEmails,
                    snackbarMessage
                )
            }
        }
    }

/**
 * Every field is a caller-owned MutableState, so nothing typed here is lost on recomposition, and
 * nothing here sends mail; the body lives in controller, and onChange only receives the key "to",
 * "cc" or "bcc".
 */
@Composable
internal fun ComposeContent(
        values: PaddingValues,
        controller: HtmlEditorController,
        context: Context,
        showDialog: MutableState<Boolean>,
        fromAccount: MutableState<EmailAccount?>,
        accounts: MutableState<List<EmailAccount>>,
        toState: MutableState<String>,
        onChange: (String) -> Unit,
        showCcBcc: MutableState<Boolean>,
        ccState: MutableState<String>,
        bccState: MutableState<String>,
        subjectState: MutableState<String>,
        attachmentsState: MutableState<List<Attachment>>,
    ) {
        Column(
            modifier = Modifier
                .padding(values)
                .padding(horizontal = 16.dp, vertical = 8.dp)
                .fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Surface(
                onClick = { showDialog.value = true },
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(8.dp),
                tonalElevation = 1.dp
            ) {
                // While fromAccount is null, the label falls back to the select_account string
                // resource.
                Text(
                    "From: ${fromAccount.value?.email ?: stringResource(R.string.select_account)}",
                    modifier = Modifier.padding(12.dp)
                )
            }
            if (showDialog.value) {
                // confirmButton is empty, so the dialog closes in one of two ways: dismissing it
                // leaves fromAccount unchanged, while tapping an account sets fromAccount and
                // hides the dialog in the same click. With an empty accounts list, only the title
                // shows.
                AlertDialog(
                    onDismissRequest = { showDialog.value = false },
                    confirmButton = { },
                    title = { Text("From") },
                    text = {
                        Column {
                            accounts.value.forEach { account ->
                                TextButton(onClick = { fromAccount.value = account; showDialog.value = false }) { Text(account.email) }
                            }
                        }
                    }
                )
            }
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // weight(1f) gives the To field all the row width left over after the Cc/Bcc
                // button.
                OutlinedTextField(
                    value = toState.value,
                    onValueChange = { toState.value = it },
                    modifier = Modifier.weight(1f),
                    textStyle = MaterialTheme.typography.bodyMedium,
                    label = { Text("To") },
                    trailingIcon = { IconButton(onClick = { onChange("to") }) { Icon(Icons.Default.Person, "Pick contact") } },
                    singleLine = true
                )
                // This only toggles visibility; text already in ccState and bccState is kept while
                // the fields are hidden.
                TextButton(onClick = { showCcBcc.value = !showCcBcc.value }) { Text("Cc/Bcc") }
            }
            if (showCcBcc.value) {
                OutlinedTextField(
                    value = ccState.value,
                    onValueChange = { ccState.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    textStyle = MaterialTheme.typography.bodyMedium,
                    label = { Text("Cc") },
                    trailingIcon = { IconButton(onClick = { onChange("cc") }) { Icon(Icons.Default.Person, "Pick contact") } },
                    singleLine = true
                )
                OutlinedTextField(
                    value = bccState.value,
                    onValueChange = { bccState.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    textStyle = MaterialTheme.typography.bodyMedium,
                    label = { Text("Bcc") },
                    trailingIcon = { IconButton(onClick = { onChange("bcc") }) { Icon(Icons.Default.Person, "Pick contact") } },
                    singleLine = true
                )
            }
            OutlinedTextField(
                value = subjectState.value,
                onValueChange = { subjectState.value = it },
                modifier = Modifier.fillMaxWidth(),
                textStyle = MaterialTheme.typography.bodyMedium,
                label = { Text("Subject") },
                singleLine = true
            )
            // Inside the Column, weight(1f) makes the editor take whatever height is left after
            // the fields and the attachment list are measured.
            HtmlEditor(
                controller = controller,
                modifier = Modifier.fillMaxWidth().weight(1f),
                placeholder = stringResource(R.string.body_label)
            )


            // The attachment section, including the total and the warning, is composed only when
            // the list is non-empty.
            if (attachmentsState.value.isNotEmpty()) {
                // The sum is keyed on the list value, so uriSize runs again for every attachment
                // each time an item is added or removed, and not on other recompositions.
                val total = remember(attachmentsState.value) {
                    attachmentsState.value.sumOf { uriSize(context, it.uri) }
                }
                Text(
                    "Attachments (${Formatter.formatShortFileSize(context, total)})",
                    style = MaterialTheme.typography.labelLarge
                )
                // The threshold is 25 × 1024 × 1024 = 26,214,400 bytes; for example, three 10 MB
                // files total 30 MB and show the warning. The warning is informational only:
                // nothing here blocks sending.
                if (total > 25L * 1024 * 1024)
                    Text(
                        "Total attachment size exceeds 25 MB; many providers will reject it.",
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodySmall
                    )
                attachmentsState.value.forEach { attachment -> val uri = attachment.uri
                    // The label is cached per URI, so the provider query and uriSize run once per
                    // attachment. runCatching turns a failing query into null; a null cursor, an
                    // empty cursor or a null name falls back to lastPathSegment and then to
                    // "attachment". The result reads like "report.pdf · 1.2 MB".
                    val segment = remember(uri) {
                        // Prefer the provider's display name, then the last path segment
                        val name = runCatching {
                            context.contentResolver
                                .query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
                                ?.use { cursor -> if (cursor.moveToFirst()) cursor.getString(0) else null }
                        }.getOrNull() ?: uri.lastPathSegment ?: "attachment"
                        "$name \u00b7 ${Formatter.formatShortFileSize(context, uriSize(context, uri))}"
                    }
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        IconAttachment(Modifier.size(16.dp))
                        Spacer(Modifier.width(8.dp))
                        Text(
                            segment,
                            modifier = Modifier.weight(1f),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = MaterialTheme.typography.bodySmall
                        )
                        // List minus removes only the first element equal to attachment by
                        // Attachment's equals. Assigning the new list recomposes the screen and
                        // re-keys the remembered total above.
                        IconButton(onClick = { attachmentsState.value = attachmentsState.value - attachment }) { Icon(Icons.Default.Close, "Remove attachment") }
                    }
                }
            }
        }
    }
