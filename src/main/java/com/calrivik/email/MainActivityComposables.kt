/*
 * Sets up the email screen's navigation and a link-confirm button. MainNavigationHost gives
 * MainNavigation a lambda that builds an entry for each back-stack key. MainNavigationComposable
 * draws the back stack with dialog and list-detail scene strategies, padded for the scaffold and
 * the keyboard.
 */
package com.calrivik.email

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DrawerState
import androidx.compose.material3.TextButton
import androidx.compose.material3.adaptive.navigation3.ListDetailSceneStrategy
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.navigation3.runtime.NavEntry
import androidx.navigation3.scene.DialogSceneStrategy
import androidx.navigation3.ui.NavDisplay
import com.calrivik.library.ui.LinkContext
import com.calrivik.library.ui.link
import com.calrivik.library.util.MainNavigation
import com.calrivik.library.util.NavBackStack
import kotlinx.coroutines.CoroutineScope

@Composable
fun MainNavigationHost(backStack: NavBackStack, viewModel: EmailViewModel, scope: CoroutineScope, drawerState: DrawerState) {
    // Each key lookup builds a new MainActivityEntryProvider from the same four arguments and then
    // calls it with that key.
    MainNavigation(backStack, null, { key ->
        MainActivityEntryProvider(backStack, viewModel, scope, drawerState)(key)
    })
}

@Composable
fun MainNavigationComposable(padding: PaddingValues, listDetailStrategy: ListDetailSceneStrategy<Any>, backStack: NavBackStack, entryProvider: (Any) -> NavEntry<Any>) {
    // Strategies are tried in list order, so dialog entries are matched before the list-detail
    // strategy.
    NavDisplay(
        backStack = backStack.backStack,
        modifier = Modifier.padding(padding).imePadding(),
        sceneStrategies = listOf(DialogSceneStrategy(), listDetailStrategy),
        entryProvider = { key -> entryProvider(key) }
    )
}

@Composable
fun LinkButton(
    onSet: (String?, String?) -> Unit,
    linkText: MutableState<String>,
    url: MutableState<String>,
    linkContext: LinkContext
) {
    // A blank link text falls back to the URL, so text "  " with URL "a.com" calls onSet("a.com",
    // "a.com"). The button stays disabled while the URL is blank.
    TextButton(onClick = {
        onSet(if (linkText.value.isBlank()) url.value else linkText.value, url.value)
    }, enabled = !url.value.isBlank(), content = {
        link(linkContext)
    })
}
