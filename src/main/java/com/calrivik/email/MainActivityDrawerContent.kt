/*
 * Builds the navigation drawer: a scrolling column of account, folder and shortcut entries, with a
 * Settings entry pinned beneath it while an account is chosen. Selection highlights come from
 * comparing the State values passed in. Taps call the view model and back stack directly or go
 * through action objects that are built and invoked on the spot. The outbox label subscribes to
 * the view model's outbox itself, so its count changes while the drawer is open.
 */
package com.calrivik.email

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.AddCircle
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.DrawerState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.NavigationDrawerItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.calrivik.library.util.NavBackStack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * All list data arrives as State handles, so reading .value inside Content recomposes the drawer
 * when accounts, folders, the selected folder, the current account or the sort order change.
 * sortOrder is typed State<*> and is only turned into text for the Sort By label.
 */
class MainActivityDrawerContent(  private val model: EmailViewModel,
                                  private val context: Context,
                                  private val scope: CoroutineScope,
                                  private val drawerState: DrawerState,
                                  private val stack: NavBackStack,
                                  private val currentAccountEmail: State<String?>,
                                  private val accounts: State<List<EmailAccount>>,
                                  private val folders: State<List<String>>,
                                  private val selectedFolder: State<String>,
                                  private val sortOrder: State<*>,) {

    /**
     * Declared on ColumnScope, so it must be called inside a Column's content.
     */
    @Composable
    fun ColumnScope.Content() {
        // The outer column fills the drawer height, so the weighted inner column gets whatever
        // space the pinned Settings entry leaves.
        Column(
            modifier = Modifier.fillMaxHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // --- Scrolling Section ---
            Column(
                modifier = Modifier
                    .weight(1f) // Takes all available vertical space
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    "Unified Inbox",
                    modifier = Modifier.padding(16.dp),
                    style = MaterialTheme.typography.titleMedium
                )

                // A null current account means the unified view, so "All Accounts" is selected
                // exactly when no account email is set. Its tap clears the account in the model,
                // resets the back stack to the message list and closes the drawer, in that order.
                val selected = currentAccountEmail.value == null
                NavigationDrawerItem(
                    label = { Text("All Accounts", maxLines = 1, overflow = TextOverflow.Ellipsis) },
                    selected = selected,
                    onClick = {
                        model.setAccount(null)
                        stack.reset(Route.MessageList)
                        drawerState.launchClose()
                    },
                    modifier = Modifier.padding(NavigationDrawerItemDefaults.ItemPadding),
                    icon = { Icon(Icons.Default.Done, contentDescription = null) }
                )

                HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp))

                Text(
                    "Accounts",
                    modifier = Modifier.padding(16.dp),
                    style = MaterialTheme.typography.titleMedium
                )

                accounts.value.forEach { acc ->
                    val selected = acc.email == currentAccountEmail.value
                    // The tap builds an AccountAndComposerAction with the tapped account and 0 and
                    // invokes it immediately, so each tap creates a new action object.
                    NavigationDrawerItem(
                        label = { Text(acc.email, maxLines = 1, overflow = TextOverflow.Ellipsis) },
                        selected = selected,
                        onClick = { AccountAndComposerAction(model, acc, stack, scope, drawerState, 0)() },
                        modifier = Modifier.padding(NavigationDrawerItemDefaults.ItemPadding),
                        icon = { Icon(Icons.Default.AccountCircle, contentDescription = null) }
                    )
                }

                // "Add Gmail" is never shown selected. Its tap runs DrawerRouteAction with 0, the
                // same class the outbox (1), settings (2) and drafts (3) entries use with other
                // numbers.
                NavigationDrawerItem(
                    label = { Text("Add Gmail", maxLines = 1) },
                    selected = false,
                    onClick = { DrawerRouteAction(stack, scope, drawerState, 0)() },
                    modifier = Modifier.padding(NavigationDrawerItemDefaults.ItemPadding),
                    icon = { Icon(Icons.Default.AddCircle, contentDescription = null) }
                )

                // Folders are listed only for a single account; in the unified view this section
                // and its divider are left out.
                if (currentAccountEmail.value != null) {
                    HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp))
                    Text(
                        "Folders",
                        modifier = Modifier.padding(16.dp),
                        style = MaterialTheme.typography.titleMedium
                    )
                    // For a tapped folder, the NavigationAction built with 1 runs first and
                    // model.loadEmails() runs second.
                    FolderList(folders.value, selectedFolder.value) { folder ->
                        NavigationAction(model, stack, scope, drawerState, 1)(folder)
                        model.loadEmails()
                    }
                }

                HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp))

                // Sort By, Bookmarks and Contacts have no screen in the program: these items only close the drawer.
                NavigationDrawerItem(
                    label = { Text("Sort By: ${sortOrder.value}", maxLines = 1) },
                    selected = false,
                    onClick = {
                        drawerState.launchClose()
                    },
                    modifier = Modifier.padding(NavigationDrawerItemDefaults.ItemPadding),
                    icon = { Icon(Icons.Default.Search, contentDescription = null) }
                )
                NavigationDrawerItem(
                    label = { Text("Bookmarks", maxLines = 1) },
                    selected = false,
                    onClick = {
                        drawerState.launchClose()
                    },
                    modifier = Modifier.padding(NavigationDrawerItemDefaults.ItemPadding),
                    icon = { Icon(Icons.Default.Star, contentDescription = null) }
                )
                NavigationDrawerItem(
                    label = { Text("Contacts", maxLines = 1) },
                    selected = false,
                    onClick = {
                        drawerState.launchClose()
                    },
                    modifier = Modifier.padding(NavigationDrawerItemDefaults.ItemPadding),
                    icon = { Icon(Icons.Default.Person, contentDescription = null) })
                // collectAsState subscribes to model.outbox for as long as this content is
                // composed, so the label below recomposes when the outbox list changes.
                val outbox by model.outbox.collectAsState()
                // An empty outbox shows the plain outbox string; otherwise the string resource
                // that takes a count is filled with outbox.size. For example, 3 items give the
                // count form with 3.
                NavigationDrawerItem(
                    label = { Text(if (outbox.isEmpty()) stringResource(R.string.outbox) else stringResource(R.string.outbox_with_count, outbox.size)) },
                    selected = false,
                    onClick = { DrawerRouteAction(stack, scope, drawerState, 1)() },
                    modifier = Modifier.padding(NavigationDrawerItemDefaults.ItemPadding)
                )
                NavigationDrawerItem(
                    label = { Text("Drafts") },
                    selected = false,
                    onClick = { DrawerRouteAction(stack, scope, drawerState, 3)() },
                    modifier = Modifier.padding(NavigationDrawerItemDefaults.ItemPadding)
                )
            }

            // Pinned below the scrolling section
            if (currentAccountEmail.value != null) {
                // The divider separates the pinned entry from the weighted scrolling column above
                // it.
                HorizontalDivider()
                // This item is composed only while an account is chosen.
                NavigationDrawerItem(
                    label = { Text("Settings") },
                    selected = false,
                    onClick = { DrawerRouteAction(stack, scope, drawerState, 2)() },
                    modifier = Modifier.padding(NavigationDrawerItemDefaults.ItemPadding)
                )
            }
        }
    }

    /**
     * close() is a suspend function and click handlers are not coroutines, so it is launched in
     * the scope given to the constructor. The tap returns before the drawer finishes closing.
     */
    private fun DrawerState.launchClose() {
        scope.launch { close() }
    }
}

/**
 * Draws one drawer item per folder name and marks each one equal to selected, so duplicate names
 * all show as selected and an empty list draws nothing. Taps pass the folder name, not its
 * position, to onSelect.
 */
@Composable
fun FolderList(folders: List<String>, selected: String, onSelect: (String) -> Unit) {
    folders.forEach { folder ->
        NavigationDrawerItem(
            label = { Text(folder, maxLines = 1, overflow = TextOverflow.Ellipsis) },
            selected = folder == selected,
            onClick = { onSelect(folder) },
            modifier = Modifier.padding(NavigationDrawerItemDefaults.ItemPadding)
        )
    }
}
