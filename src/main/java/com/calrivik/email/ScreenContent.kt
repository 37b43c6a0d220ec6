/*
 * Builds the bodies and a top-bar action for the outbox and settings screens from state passed in
 * by the caller, and forwards user actions to EmailViewModel. OutboxContent and OutboxActions each
 * check only whether the outbox list is empty, so the placeholder and the Send all button track
 * the same condition when given the same list. SettingsContent holds each account's signature
 * edits locally and writes them through the view model only on Save. It then lists blocked senders
 * collected from the view model's flow.
 */
package com.calrivik.email

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

// Body of the outbox screen: a placeholder when empty, otherwise the list of queued messages.
@Composable
fun OutboxContent(padding: PaddingValues, outbox: MutableState<out List<*>>, model: EmailViewModel, context: Context) {
    // Reading outbox.value during composition subscribes this function to the state, so it
    // recomposes and switches between placeholder and list whenever the caller replaces the list.
    if (outbox.value.isEmpty()) {
        Box(modifier = Modifier.padding(padding).fillMaxSize(), contentAlignment = Alignment.Center) {
            Text(
                "Outbox is empty",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyLarge
            )
        }
    } else {
        // Scaffold padding is applied before fillMaxSize so the rows start inside the bars, and
        // outboxItems adds the rows within this LazyColumn's scope.
        LazyColumn(modifier = Modifier.padding(padding).fillMaxSize()) {
            outboxItems(outbox, model, context)
        }
    }
}

// Body of the settings screen: per-account signatures followed by the blocked senders.
@Composable
fun SettingsContent(padding: PaddingValues, model: EmailViewModel, accounts: State<List<EmailAccount>>, context: Context) {
    // Scaffold padding comes first, then 16dp of inner spacing; verticalScroll is needed because
    // this is a plain Column holding every account and sender, not a lazy list.
    Column(
        modifier = Modifier
            .padding(padding)
            .padding(16.dp)
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Text("Signatures", style = MaterialTheme.typography.titleMedium)
        // With no accounts, the signature section shows only the select_account string resource,
        // and the blocked senders still follow.
        if (accounts.value.isEmpty()) {
            Text(stringResource(R.string.select_account))
        }
        for (account in accounts.value) {
            // Keyed on the email, the edited text survives recomposition for the same account and
            // resets to the stored signature when a different account takes this slot; a changed
            // account.signature under the same email is not picked up.
            val signature = remember(account.email) { mutableStateOf(account.signature) }
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(account.email, style = MaterialTheme.typography.labelLarge)
                OutlinedTextField(
                    value = signature.value,
                    onValueChange = { signature.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Signature") },
                    minLines = 3
                )
                // Only this click passes the edited text, with the account and context, to
                // updateSignature; typing alone changes nothing outside this composable.
                Button(
                    onClick = { model.updateSignature(account, signature.value, context) },
                    modifier = Modifier.align(Alignment.End)
                ) {
                    Text("Save")
                }
            }
            HorizontalDivider()
        }
        // The delegate exposes the latest emitted list, and collection pauses while the lifecycle
        // is below STARTED.
        val blockedSenders by model.blockedSenders.collectAsStateWithLifecycle()
        Text("Blocked senders", style = MaterialTheme.typography.titleMedium)
        if (blockedSenders.isEmpty()) {
            Text(
                "None",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
        }
        // Each row's Unblock button hands that exact sender object to unblockSender.
        for (sender in blockedSenders) {
            ListItem(
                headlineContent = { Text(sender.address) },
                trailingContent = {
                    TextButton(onClick = { model.unblockSender(sender) }) {
                        Text("Unblock")
                    }
                }
            )
            HorizontalDivider()
        }
    }
}

// Top bar action of the outbox screen, shown only while messages are queued.
@Composable
fun RowScope.OutboxActions(model: EmailViewModel, context: Context, outbox: State<List<*>>) {
    // For an empty outbox the button is left out entirely rather than disabled.
    if (outbox.value.isNotEmpty()) {
        // The click calls syncAllAccounts with only the context; no outbox entries are passed to
        // it.
        TextButton(onClick = {
            model.syncAllAccounts(context)
        }) {
            Text("Send all")
        }
    }
}
