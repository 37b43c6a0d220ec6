/*
 * Shows the outbox and lets entries be sent again or removed. OutboxScreen keeps a local copy of
 * the view model's outbox flow in a MutableState and shares it with OutboxActions and
 * OutboxContent. outboxItems turns that list into lazy rows, OutboxRow draws one entry, and
 * OutboxSendAction performs the resend.
 */
package com.calrivik.email

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.calrivik.library.ui.IconNavigation
import java.text.DateFormat
import java.util.Date

/** The outbox: OutboxContent with "Send all" (OutboxActions) in the top bar. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OutboxScreen(viewModel: EmailViewModel, onBack: () -> Unit) {
    val context = LocalContext.current
    // Seeded with the flow's current value so the first frame already shows the entries, then kept
    // in step by the collector below. Keying the effect on viewModel restarts collection only for
    // a different view model.
    val outbox = remember { mutableStateOf(viewModel.outbox.value) }
    LaunchedEffect(viewModel) { viewModel.outbox.collect { outbox.value = it } }
    Scaffold(topBar = {
        TopAppBar(
            title = { Text(stringResource(R.string.outbox)) },
            navigationIcon = { IconNavigation(onBack) },
            actions = { OutboxActions(viewModel, context, outbox) }
        )
    }) { padding -> OutboxContent(padding, outbox, viewModel, context) }
}

internal fun LazyListScope.outboxItems(outbox: MutableState<out List<*>>, model: EmailViewModel, context: Context) {
    val entries = outbox.value
    // Entries are read as List<*> and keyed through EmailFunction(4). Keys must be distinct and
    // non-null, otherwise the !! throws.
    items(entries.size, key = { EmailFunction(4)(entries[it])!! }, contentType = ItemContentType(0, entries)) {
        DraftListItemContent(entries, model, context)(this, it)
    }
}

/** One outbox entry: recipient, subject, why it failed, attempts and when it is due; tap to send again. */
@Composable
internal fun OutboxRow(entry: OutboxEntry, onClick: () -> Unit, onDelete: () -> Unit) {
    // A subject that is empty or only whitespace shows as "(no subject)". A tap anywhere on the
    // row runs onClick, while the trailing button runs onDelete.
    ListItem(
        headlineContent = { Text(entry.subject.ifBlank { "(no subject)" }) },
        modifier = Modifier.clickable(onClick = onClick),
        overlineContent = { Text("To: ${entry.to}") },
        supportingContent = {
            Column {
                // The error line appears only while lastError is non-null.
                entry.lastError?.let { Text(it, color = MaterialTheme.colorScheme.error) }
                // The schedule is appended only when scheduledAt is positive, as a short date and
                // time in the device locale. A value of 0 shows the attempt count alone.
                Text(
                    "Attempts: ${entry.attemptCount}" + if (entry.scheduledAt > 0)
                        "  Scheduled: " + DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(Date(entry.scheduledAt)) else ""
                )
            }
        },
        trailingContent = { IconButton(onClick = onDelete) { Icon(Icons.Default.Delete, "Delete") } }
    )
}

/** An outbox row's click: sends the entry again now. */
internal class OutboxSendAction(
    private val viewModel: EmailViewModel,
    private val entry: OutboxEntry,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        // The toast appears as soon as retryOutbox returns and says nothing about whether the send
        // worked.
        viewModel.retryOutbox(entry)
        Toast.makeText(context, "Sending", Toast.LENGTH_SHORT).show()
    }
}
