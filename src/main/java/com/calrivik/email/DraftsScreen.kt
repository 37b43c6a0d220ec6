/*
 * Shows the view model's drafts, collected with lifecycle awareness: a centred "No drafts" message
 * for an empty list, otherwise a lazy list with one row per draft. Rows are keyed by draft id
 * through EmailFunction kind 6, so a row keeps its identity when the order changes.
 * DraftOpenAction wraps handing one draft to the open callback.
 */
package com.calrivik.email

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.calrivik.library.ui.IconNavigation

/** The drafts list: "No drafts" when there are none, else a row per draft. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DraftsScreen(viewModel: EmailViewModel, onBack: () -> Unit, onOpenDraft: (DraftEntry) -> Unit) {
    val drafts = viewModel.drafts.collectAsStateWithLifecycle()
    Scaffold(topBar = { TopAppBar(title = { Text("Drafts") }, navigationIcon = { IconNavigation(onBack) }) }) { innerPadding ->
        val list = drafts.value
        if (list.isEmpty()) {
            Box(Modifier.fillMaxSize().padding(innerPadding), contentAlignment = Alignment.Center) { Text("No drafts") }
        } else {
            LazyColumn(Modifier.fillMaxSize().padding(innerPadding)) {
                // Kind 6 returns the draft's id and !! makes it a non-null key; two drafts with
                // the same id would make LazyColumn throw on the duplicate key.
                items(list.size, key = { EmailFunction(6)(list[it])!! }, contentType = ItemContentType(0, list)) {
                    DraftListItemContent(list, onOpenDraft, viewModel)(this, it)
                }
            }
        }
    }
}

/** A draft row's click: opens that draft (EditDraftAction is the same for a (Long) callback). */
internal class DraftOpenAction(
    private val onOpen: (DraftEntry) -> Unit,
    private val draft: DraftEntry
) : Function0<Unit> {
    override fun invoke() { onOpen(draft) }
}
