/*
 * Shows the add-account screen for a navigation entry and gives it two callbacks on the shared
 * back stack: one goes back, the other calls clear with the settings route.
 */
package com.calrivik.email

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.calrivik.email.ui.AddAccountScreen
import com.calrivik.library.util.EntryProviderScope
import com.calrivik.library.util.NavBackStack

internal class EmailAppAddAccountEntry(val entryScope: EntryProviderScope, val backStack: NavBackStack){
    @Composable
    operator fun invoke(entryKey: Route) {
        val key = entryScope.obj as Route.AddAccount
        // Keying remember on backStack keeps the same callbacks across recompositions and rebuilds
        // them only when the stack object changes.
        AddAccountScreen(remember(backStack) { { backStack.goBack() } }, remember(backStack) { { backStack.clear(Route.Settings) } })
    }
}
