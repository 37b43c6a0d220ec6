/*
 * Serves two callers, chosen by kind. As an entry provider, it reads the route from scope.obj and
 * stores in scope.result a NavEntry whose content calls the matching entry composable. The message
 * list gets list-pane metadata and every other route gets ListDetailPage. As a drawer handler, it
 * takes the picked folder name, updates the view model's folder and search state, resets the back
 * stack to the list and closes the drawer.
 */
package com.calrivik.email

import androidx.compose.material3.DrawerState
import androidx.compose.material3.adaptive.navigation3.ListDetailSceneStrategy
import androidx.navigation3.runtime.NavEntry
import com.calrivik.library.util.DetailPlaceholder
import com.calrivik.library.util.EntryProviderScope
import com.calrivik.library.util.ListDetailPage
import com.calrivik.library.util.NavBackStack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class NavigationAction(
    val model: EmailViewModel,
    val stack: NavBackStack,
    val coroutineScope: CoroutineScope,
    val drawerState: DrawerState,
    val kind: Int
) : Function1<Any, Unit> {
    override fun invoke(arg: Any) {
        // kind picks the behaviour: 0 maps a route to its screen entry, and any other value
        // handles a folder name chosen in the drawer.
        when (kind) {
            0 -> {
                val scope = arg as EntryProviderScope
                // The message list is shown as the list pane; the other routes use the shared list-detail metadata
                val listMetadata = ListDetailSceneStrategy.listPane { DetailPlaceholder() }
                val key = scope.obj
                if (key is Route.MessageList) {
                    // The content key is key.toString(), so two routes with the same string form
                    // get the same key. The checks are separate ifs, and a key matching none of
                    // them leaves scope.result untouched.
                    scope.result = NavEntry<Route>(key, key.toString(), listMetadata) {
                        // Only the list entry receives the coroutine scope and drawer state; the
                        // other routes are built without them.
                        EmailAppMessageListEntry(scope, model, stack, coroutineScope, drawerState)(it)
                    }
                }
                if (key is Route.MessageThread) {
                    // Thread, composer, outbox, settings and drafts all go through
                    // EmailAppDetailEntry, told apart by the numbers 0 to 4. Each is built with
                    // its own ListDetailPage() metadata.
                    scope.result = NavEntry<Route>(key, key.toString(), ListDetailPage()) { route ->
                        EmailAppDetailEntry(scope, model, stack, 0)(route)
                    }
                }
                if (key is Route.Composer) {
                    scope.result = NavEntry<Route>(key, key.toString(), ListDetailPage()) { route ->
                        EmailAppDetailEntry(scope, model, stack, 1)(route)
                    }
                }
                if (key is Route.Outbox) {
                    scope.result = NavEntry<Route>(key, key.toString(), ListDetailPage()) {
                        EmailAppDetailEntry(scope, model, stack, 2)(it)
                    }
                }
                if (key is Route.AddAccount) {
                    scope.result = NavEntry<Route>(key, key.toString(), ListDetailPage()) {
                        // AddAccount is the only route built without the view model, through
                        // EmailAppAddAccountEntry.
                        EmailAppAddAccountEntry(scope, stack)(it)
                    }
                }
                if (key is Route.Settings) {
                    scope.result = NavEntry<Route>(key, key.toString(), ListDetailPage()) {
                        EmailAppDetailEntry(scope, model, stack, 3)(it)
                    }
                }
                if (key is Route.Drafts) {
                    scope.result = NavEntry<Route>(key, key.toString(), ListDetailPage()) {
                        EmailAppDetailEntry(scope, model, stack, 4)(it)
                    }
                }
            }
            else -> {
                // Any argument that is not a String throws ClassCastException here.
                val name = arg as String
                // Writing the name into the view model's state changes the list screen's title,
                // which reads _selectedFolderName.
                model._selectedFolderName.value = name
                // The query is cleared so the new folder is not filtered by the previous folder's
                // search.
                model._searchQuery.value = ""
                // Navigation returns to the message list so the newly selected folder is shown.
                stack.reset(Route.MessageList)
                // close() is a suspending animation, so it runs in coroutineScope and invoke
                // returns before the drawer has shut.
                coroutineScope.launch { drawerState.close() }
            }
        }
    }
}
