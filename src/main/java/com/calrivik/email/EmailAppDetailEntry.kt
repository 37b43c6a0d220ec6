/*
 * Draws the screen for one back-stack entry, with kind chosen per destination and the route's
 * arguments read from the entry scope's obj. Each callback is wrapped in remember keyed on the
 * back stack, so the same instance survives recomposition and is rebuilt when a different stack is
 * passed. Opening a draft pushes a composer route that carries just that draft's id, with every
 * other composer field left at its default.
 */
package com.calrivik.email

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.calrivik.library.util.EntryProviderScope
import com.calrivik.library.util.NavBackStack

internal class EmailAppDetailEntry(val entryScope: EntryProviderScope, val viewModel: EmailViewModel, val backStack: NavBackStack, val kind: Int){
    @Composable
    operator fun invoke(entryKey: Route) {
        // kind picks the destination: 0 thread, 1 composer, 2 outbox, 3 settings, otherwise drafts
        when(kind) {
        0 -> {
            // Each branch casts obj to its own route type, so a kind that does not match the
            // route throws ClassCastException.
            val route = entryScope.obj as Route.MessageThread
            // Reply and forward actions are remembered per back stack too, so MessageThreadScreen
            // receives stable instances across recompositions.
            MessageThreadScreen(
                viewModel,
                route.accountEmail,
                route.threadId,
                remember(backStack) { { backStack.goBack() } },
                remember(backStack) { ReplyAction(backStack) },
                remember(backStack) { ForwardAction(backStack) }
            )
        }
        1 -> {
            val route = entryScope.obj as Route.Composer
            ComposerScreen(
                viewModel,
                route.to,
                route.subject,
                route.body,
                route.inReplyTo,
                route.references,
                route.draftId,
                remember(backStack) { { backStack.goBack() } }
            )
        }
        2 -> {
            val route = entryScope.obj as Route.Outbox
            OutboxScreen(
                viewModel,
                remember(backStack) { { backStack.goBack() } }
            )
        }
        3 -> {
            // Settings only pushes AddAccount; it has no back callback of its own.
            val route = entryScope.obj as Route.Settings
            SettingsScreen(
                viewModel,
                remember(backStack) { { backStack.add(Route.AddAccount) } }
            )
        }
        else -> {
            val route = entryScope.obj as Route.Drafts
            DraftsScreen(
                viewModel,
                remember(backStack) { { backStack.goBack() } },
                remember(backStack) { { backStack.add(Route.Composer(draftId = it.id)) } }
            )
        }
        }
    }
}
