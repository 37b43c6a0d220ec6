/*
 * Lays out the settings destination in one column under a top bar: a row per saved account, a
 * clickable add-account row that calls onAddAccount, a divider, then the shared settings content.
 * The accounts come from the view model's accounts flow, so the rows redraw whenever that flow
 * emits a new list.
 */
package com.calrivik.email

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle

// The settings destination: accounts with the add-account item, then signatures and blocked senders.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen(viewModel: EmailViewModel, onAddAccount: () -> Unit) {
    // Collected only while the lifecycle is at least started; the same State object is handed on
    // to SettingsContent below.
    val accounts = viewModel.accounts.collectAsStateWithLifecycle()
    Scaffold(topBar = { TopAppBar(title = { Text("Settings") }) }) { padding ->
        Column(Modifier.padding(padding)) {
            // Account rows are display only, with no click handler, drawn in the order the flow
            // gives them.
            for (account in accounts.value) {
                ListItem(headlineContent = { AccountEmailText(account) }, leadingContent = { AccountColorDot(account) })
            }
            ListItem(
                headlineContent = { Text("Add account") },
                leadingContent = { Icon(Icons.Default.Add, contentDescription = null) },
                modifier = Modifier.clickable(onClick = onAddAccount)
            )
            HorizontalDivider()
            // Empty PaddingValues, because the Scaffold padding is already applied to the
            // enclosing Column.
            SettingsContent(PaddingValues(), viewModel, accounts, LocalContext.current)
        }
    }
}
