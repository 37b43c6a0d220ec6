package com.calrivik.email

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.DrawerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.adaptive.navigation3.ListDetailSceneStrategy
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.navigation3.runtime.NavEntry
import androidx.navigation3.scene.DialogSceneStrategy
import androidx.navigation3.ui.NavDisplay
import com.calrivik.library.ui.LinkContext
import com.calrivik.library.util.MainNavigation
import com.calrivik.library.util.NavBackStack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun MainNavigationHost(backStack: NavBackStack, viewModel: EmailViewModel, scope: CoroutineScope, drawerState: DrawerState) {
    MainNavigation(backStack, null, { key ->
        MainActivityEntryProvider(backStack, viewModel, { scope.launch { drawerState.open() } })(key)
    })
}

@Composable
fun MainNavigationComposable(it: PaddingValues, listDetailStrategy: ListDetailSceneStrategy<Any>, backStack: NavBackStack, entryProvider: (Any) -> NavEntry<Any>) {
    NavDisplay(
        backStack = backStack.backStack,
        modifier = Modifier.padding(it).imePadding(),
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
    // When the link text is blank, the URL is passed as the display text as well, so a link is
    // never set with empty text. The button stays disabled until a non-blank URL is entered.
    TextButton(onClick = {
        onSet(if (linkText.value.isBlank()) url.value else linkText.value, url.value)
    }, enabled = !url.value.isBlank(), content = {
        link(linkContext)
    })
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MainTopBar(
    viewModel: EmailViewModel,
    context: Context,
    currentFilter: State<EmailFilter>,
    onNavigationClick: () -> Unit
) {
    TopAppBar(
        title = {},
        navigationIcon = {
            IconButton(onNavigationClick) { Icon(Icons.Default.Menu, null) }
        },
        actions = {
            MainTopBarActions(viewModel, context, currentFilter.value)
        }
    )
}
