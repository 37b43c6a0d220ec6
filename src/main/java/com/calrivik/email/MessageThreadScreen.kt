/*
 * Shows one conversation. MessageThreadScreen collects the thread from the view model, marks
 * unread messages read on the first load, asks for a summary of the newest message, and lists the
 * summary item followed by one MessageThreadItemContent entry per message. MessageItem loads the
 * full body through loadBody, hides quoted text behind a toggle, and offers reply, forward,
 * read-state and snooze actions, several of which leave the thread through onBack. DetailItem
 * draws one header line with a coloured initial.
 */
package com.calrivik.email

import android.text.format.DateUtils
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Card
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.unit.dp
import com.calrivik.library.ui.IconAttachment
import com.calrivik.library.ui.IconNavigation

/** A thread: the AI summary card, then each message (MessageItem); unread ones are marked read once on open. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MessageThreadScreen(
    viewModel: EmailViewModel,
    accountEmail: String,
    threadId: String,
    onBack: () -> Unit,
    onReply: (String, String, String?) -> Unit,
    onForward: (String, String) -> Unit
) {
    // Remembered by account and thread, so the same flow is collected across recompositions and a
    // new one is fetched only when either value changes. The list is empty until the flow emits.
    val messages = remember(accountEmail, threadId) { viewModel.threadMessages(accountEmail, threadId) }.collectAsState(emptyList())
    val markedRead = remember { mutableStateOf(false) }
    // Runs on every new list, but markedRead limits the marking to the first non-empty list.
    // Messages that arrive later are therefore never marked read by this effect.
    LaunchedEffect(messages.value) {
        if (!markedRead.value && messages.value.isNotEmpty()) {
            messages.value.filter { !it.isRead }.forEach { viewModel.markAsRead(it.id, it.accountEmail, it.folderName, true) }
            markedRead.value = true
        }
    }
    val last = messages.value.lastOrNull()
    // Keyed on the last message's id, so the summary is requested when the thread loads and again
    // only when a different message becomes the newest. An empty thread requests nothing.
    LaunchedEffect(last?.id) { last?.let { viewModel.summarize(it) } }
    val summary = SummaryCard(viewModel.summaryLoading.collectAsState(), viewModel.summary.collectAsState(), 1)
    Scaffold(topBar = {
        TopAppBar(title = { Text(messages.value.firstOrNull()?.subject ?: "Conversation") }, navigationIcon = { IconNavigation(onBack) })
    }) { padding ->
        val list = messages.value
        LazyColumn(Modifier.padding(padding).fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            item { summary.invoke(this) }
            // Items share the EmailFunction(3) key used in the message list, so state remembered
            // inside an item stays with its message when the list changes.
            items(list.size, key = { EmailFunction(3)(list[it])!! }, contentType = ItemContentType(2, list)) {
                MessageThreadItemContent(list, viewModel, onBack, onReply, onForward)(this, it)
            }
        }
    }
}

/** One message of a thread: header, body from the server (quoted text folded), attachment names, and its menu. */
@Suppress("UNCHECKED_CAST")
@Composable
fun MessageItem(
    message: EmailMessage,
    viewModel: EmailViewModel,
    onBack: () -> Unit,
    onReply: (String, String, String?) -> Unit,
    onForward: (String, String) -> Unit
) {
    val context = LocalContext.current
    // Starts with the stored body, its isHtml flag and no attachments, then replaces all three
    // with the Triple from loadBody. Keying on message.id restarts the load for a different
    // message.
    val loaded = produceState<Triple<String?, Boolean, List<*>>>(Triple(message.body, message.isHtml, emptyList<Any?>()), message.id) { value = viewModel.loadBody(message) }
    val (body, isHtml, attachments) = loaded.value
    val text = body ?: ""
    val menu = remember { mutableStateOf(false) }
    val snoozeSheet = remember { mutableStateOf(false) }
    val showQuoted = remember { mutableStateOf(false) }
    // The address is the text inside the angle brackets. A From value without "<" is kept whole,
    // because substringAfter and substringBefore return the whole string when the delimiter is
    // missing.
    val address = message.from.substringAfter('<').substringBefore('>').trim()
    Card {
        Box {
            Column { MessageDetailContent(message, senderDisplayName(message.from), address, Color(accountColor(address)))(this) }
            Box(Modifier.align(Alignment.TopEnd)) {
                IconButton(onClick = { menu.value = true }) { Icon(Icons.Default.MoreVert, "More") }
                DropdownMenu(menu.value, { menu.value = false }) {
                    DropdownMenuItem({ Text("Reply") }, { menu.value = false; MessageAction(onReply as (Any?, Any?, Any?) -> Unit, message, 0)() })
                    DropdownMenuItem({ Text("Forward") }, {
                        menu.value = false
                        // Forward uses the loaded body and its isHtml flag, so plainTextBody
                        // strips HTML only when the loaded body is HTML. A null result forwards an
                        // empty body.
                        onForward(message.subject, message.copy(body = text, isHtml = isHtml).plainTextBody() ?: "")
                    })
                    DropdownMenuItem({ Text(if (message.isRead) "Mark unread" else "Mark read") },
                        {
                            menu.value = false
                            viewModel.markAsRead(message.id, message.accountEmail, message.folderName, !message.isRead)
                            // A message marked unread leaves the thread.
                            if (message.isRead) onBack()
                        })
                    DropdownMenuItem({ Text("Snooze") }, { menu.value = false; snoozeSheet.value = true })
                }
                // The preset times are shown as the times they give.
                DropdownMenu(snoozeSheet.value, { snoozeSheet.value = false }) {
                    // The chosen time arrives as Any? and is cast to Long. The snooze runs in
                    // viewModelScope, so it continues after onBack removes this screen, while the
                    // toast and onBack happen at once without waiting for it.
                    val onSnooze = { time: Any? ->
                        snoozeSheet.value = false
                        viewModel.viewModelScope.launch { viewModel.snoozeMessage(message.accountEmail, message.folderName, message.id, time as Long) }
                        Toast.makeText(context, "Snoozed", Toast.LENGTH_SHORT).show()
                        onBack()
                    }
                    // Each of the three preset kinds gets one menu item; the time each kind gives
                    // comes from PresetAction.
                    for (kind in intArrayOf(0, 8, 9)) {
                        var time = 0L
                        // The callback stores the time it receives in time. The label below
                        // formats whatever time holds after this call, which is 0L if the callback
                        // was not called.
                        PresetAction(kind) { time = it as Long; time }()
                        // The click calls PresetAction again with onSnooze, so the snoozed time
                        // comes from that second call, not from the value shown in the label.
                        DropdownMenuItem({ Text(DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_WEEKDAY or DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME)) },
                            { PresetAction(kind, onSnooze)() })
                    }
                }
            }
        }
        // Quoted text starts at the first line beginning with ">" or at a blockquote.
        val cut = Regex("(?m)^>|<blockquote").find(text)?.range?.first
        // Example: for "Thanks\n> earlier" the match is at 7, so only "Thanks\n" shows until the
        // toggle is on. With no match, the whole text shows and no toggle appears.
        val shown = if (cut == null || showQuoted.value) text else text.substring(0, cut)
        Text(if (isHtml) AnnotatedString.fromHtml(shown) else AnnotatedString(shown), Modifier.padding(horizontal = 16.dp))
        if (cut != null) TextButton({ showQuoted.value = !showQuoted.value }) { Text(if (showQuoted.value) "Hide quoted text" else "Show quoted text") }
        attachments.forEach {
            Row(Modifier.padding(16.dp, 4.dp), verticalAlignment = Alignment.CenterVertically) {
                IconAttachment(Modifier.size(16.dp))
                Spacer(Modifier.width(8.dp))
                Text(it.toString(), style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}

/** A header line: a circle in color with the name's first letter, then label, name and address. */
@Composable
fun DetailItem(label: String, name: String, address: String, color: Color) {
    Row(Modifier.padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        Surface(Modifier.size(40.dp), shape = CircleShape, color = color) { Box(contentAlignment = Alignment.Center) { LabelText(name, 0)() } }
        Spacer(Modifier.width(12.dp))
        Column {
            Text("$label: $name", style = MaterialTheme.typography.titleSmall)
            Text(address, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}
