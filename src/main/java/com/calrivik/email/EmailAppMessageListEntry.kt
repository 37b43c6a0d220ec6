/*
 * Shows the message list for a navigation entry, passing it the shared view model and three
 * callbacks: open a thread, push a new composer route, or open the drawer.
 */
package com.calrivik.email

import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.calrivik.library.util.EntryProviderScope
import com.calrivik.library.util.NavBackStack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class EmailAppMessageListEntry(val entryScope: EntryProviderScope, val viewModel: EmailViewModel, val backStack: NavBackStack, val coroutineScope: CoroutineScope, val drawerState: DrawerState){
    @Composable
    operator fun invoke(entryKey: Route) {
        // This cast throws a ClassCastException if the entry's object is not a MessageList route.
        val route = entryScope.obj as Route.MessageList
        MessageListScreen(
            viewModel,
            remember(backStack) { OpenThreadAction(backStack) },
            remember(backStack) { { backStack.add(Route.Composer()) } },
            remember(coroutineScope, drawerState) { 
                { coroutineScope.launch { drawerState.open() } }
            }
        )
    }
}
