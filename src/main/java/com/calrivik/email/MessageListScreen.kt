/*
 * Builds the message list screen. MessageListScreen collects the view model's flows into State
 * objects, picks one of three top bars and hands the states to InboxContent. accountColor maps an
 * address to one of six fixed colours, ignoring case, and floorMod keeps the index in range when
 * the hash code is negative, e.g. -7 gives index 5. EmailList draws the visible rows, deletes
 * whatever message lands in pendingDelete and reports it through snackbarMessage, which the
 * screen's effect shows. Row keys and the selection bar's lookup both go through EmailFunction(3).
 */
package com.calrivik.email

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.MailOutline
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.calrivik.library.ui.CommonSearchBar
import com.calrivik.library.ui.IconMarkRead
import com.calrivik.library.ui.IconNavigation
import com.calrivik.library.util.LocalSnackbarHostState

// A colour per address, the same on every run.
fun accountColor(email: String): Int =
    intArrayOf(0xFFE53935.toInt(), 0xFF8E24AA.toInt(), 0xFF1E88E5.toInt(), 0xFF00897B.toInt(), 0xFF7CB342.toInt(), 0xFFFB8C00.toInt())
        .let { it[Math.floorMod(email.lowercase().hashCode(), it.size)] }

/** The message list: top bar in selection, search or normal mode, InboxContent, and a compose button. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MessageListScreen(viewModel: EmailViewModel, onMessageClick: (EmailMessage) -> Unit, onCompose: () -> Unit, onOpenDrawer: () -> Unit) {
    // Each collectAsState turns a view model flow into a State that recomposes the bar, title and
    // rows when it changes. The State objects themselves are passed on, not their current values.
    val messages = viewModel.messages.collectAsState()
    val selected = viewModel.selectedIds.collectAsState()
    val account = viewModel.selectedAccountEmail.collectAsState()
    val query = viewModel._searchQuery.collectAsState()
    val searching = remember { mutableStateOf(false) }
    val pendingDelete = remember { mutableStateOf<EmailMessage?>(null) }
    val snackbarMessage = remember { mutableStateOf<String?>(null) }
    val snackbarHostState = LocalSnackbarHostState.current
    // The effect is keyed on the text, so each new text launches it. showSnackbar suspends until
    // the snackbar is gone, and the reset to null afterwards lets the same text be shown again
    // later.
    LaunchedEffect(snackbarMessage.value) {
        snackbarMessage.value?.let { snackbarHostState.showSnackbar(it); snackbarMessage.value = null }
    }
    Scaffold(
        topBar = {
            if (selected.value.isNotEmpty()) TopAppBar(
                title = { Text(stringResource(R.string.selected_count, selected.value.size)) },
                navigationIcon = { IconButton(onClick = viewModel::clearSelection) { Icon(Icons.Default.Close, "Clear selection") } },
                actions = {
                    IconButton(onClick = { MarkSelectionAction(viewModel, account, messages, selected, 0)() }) { IconMarkRead() }
                    IconButton(onClick = { MarkSelectionAction(viewModel, account, messages, selected, 1)() }) { Icon(Icons.Default.MailOutline, "Mark unread") }
                })
            else if (searching.value) TopAppBar(
                title = { CommonSearchBar(query.value, viewModel::setSearchQuery, null, null, PaddingValues()) },
                navigationIcon = { IconNavigation { DiscardAction(viewModel, searching)() } })
            else TopAppBar(
                title = { Text(viewModel._selectedFolderName.collectAsState().value) },
                navigationIcon = { IconButton(onClick = onOpenDrawer) { Icon(Icons.Default.Menu, "Menu") } },
                actions = { IconButton(onClick = { searching.value = true }) { Icon(Icons.Default.Search, "Search") } })
        },
        floatingActionButton = { FloatingActionButton(onClick = onCompose) { Icon(Icons.Default.Edit, "Compose") } }
    ) { padding ->
        InboxContent(padding, viewModel, LocalContext.current, viewModel.progress.collectAsState(), viewModel.isRefreshing.collectAsState(),
            messages, selected, query, searching, account, onMessageClick, pendingDelete, snackbarMessage)
    }
}

/** The rows of InboxContent: a swiped-away row waits in pendingDelete, is deleted through the view model and reported. */
@Suppress("UNCHECKED_CAST")
@Composable
internal fun EmailList(
    selectionState: State<*>,
    searchQuery: State<*>,
    searchActive: MutableState<*>,
    openedEmail: State<*>,
    model: EmailViewModel,
    onNavigate: (EmailMessage) -> Unit,
    pendingDelete: MutableState<*>,
    emails: State<List<EmailMessage>>,
    visibleEmails: State<List<EmailMessage>>,
    snackbarMessage: MutableState<*>,
) {
    val pending = pendingDelete as MutableState<EmailMessage?>
    // Keyed on the pending message, so each newly swiped message triggers one delete and one
    // "Deleted" report. A null value does nothing.
    LaunchedEffect(pending.value) {
        pending.value?.let { model.delete(it); (snackbarMessage as MutableState<String?>).value = "Deleted" }
    }
    val items = visibleEmails.value
    LazyColumn(Modifier.fillMaxSize()) {
        // Rows are keyed by EmailFunction(3), the same key the selection set is matched against,
        // so a row's remembered state stays with its message when the list shifts. A null key
        // throws at the !!.
        items(items.size, key = { EmailFunction(3)(items[it])!! }) { index ->
            MessageListItemContent(items, model, pending, selectionState as State<Set<String>>, onNavigate, openedEmail as State<String?>)(this, index)
        }
    }
}
