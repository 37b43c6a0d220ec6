/*
 * Wraps MainNavigationComposable with a list-detail scene strategy and provides composition locals
 * for the result registry and the snackbar host state, plus an empty detail placeholder and the
 * detail-pane metadata.
 */
package com.calrivik.library.util

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.adaptive.navigation3.ListDetailSceneStrategy
import androidx.compose.material3.adaptive.navigation3.rememberListDetailSceneStrategy
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.navigation3.runtime.NavEntry
import com.calrivik.email.MainNavigationComposable

/** Provided around the navigation (LocalNavResultRegistry) for results handed between destinations. */
class NavResultRegistry

/**
 * Static locals: a new provided value recomposes everything inside the provider, not only the
 * readers; without a provider the default factory supplies the value.
 */
val LocalNavResultRegistry = staticCompositionLocalOf { NavResultRegistry() }
val LocalSnackbarHostState = staticCompositionLocalOf { SnackbarHostState() }

/** Shows the back stack; a null sceneStrategy uses the list-detail strategy for the window. */
@Composable
fun MainNavigation(backStack: NavBackStack, sceneStrategy: ListDetailSceneStrategy<Any>?, entryProvider: (Any) -> NavEntry<Any>) {
    // No padding is passed, and a strategy is remembered only when none is given.
    MainNavigationComposable(PaddingValues(), sceneStrategy ?: rememberListDetailSceneStrategy(), backStack, entryProvider)
}

/** The detail pane shown beside the list while no detail is open. */
@Composable
fun DetailPlaceholder() {
    Box(Modifier.fillMaxSize())
}

/** NavEntry metadata of a destination shown in the detail pane. */
fun ListDetailPage(): Map<String, Any> = ListDetailSceneStrategy.detailPane()
