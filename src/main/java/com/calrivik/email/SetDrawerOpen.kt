package com.calrivik.email

import androidx.compose.material3.DrawerState
import kotlinx.coroutines.CoroutineScope

// Coroutine body that opens the navigation drawer, or closes it when open is false.
internal class SetDrawerOpen(
    private val drawerState: DrawerState,
    private val open: Boolean
) : suspend (CoroutineScope) -> Unit {
    /**
     * open() and close() suspend until the drawer animation finishes, so they need a coroutine.
     */
    override suspend fun invoke(scope: CoroutineScope) { if (open) drawerState.open() else drawerState.close() }
}
