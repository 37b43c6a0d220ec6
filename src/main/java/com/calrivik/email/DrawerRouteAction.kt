/*
 * Drawer menu callback: kind picks one route to push (0 add account, 1 outbox, 2 settings, any
 * other value including negatives drafts), then a coroutine closes the drawer. The push is done
 * before the close starts, so the new screen is already on the stack while the drawer animates
 * shut.
 */
package com.calrivik.email

import androidx.compose.material3.DrawerState
import com.calrivik.library.util.NavBackStack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DrawerRouteAction(
    val backStack: NavBackStack,
    val coroutineScope: CoroutineScope,
    val drawerState: DrawerState,
    val kind: Int,
) : Function0<Any> {
    /**
     * Every branch pushes onto the stack rather than resetting it, so back returns to the screen
     * under the drawer; any kind of 3 or more opens Drafts.
     */
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                backStack.backend.add(Route.AddAccount)
                coroutineScope.launch { drawerState.close() }
                Unit
            }

            1 -> {
                backStack.backend.add(Route.Outbox)
                coroutineScope.launch { drawerState.close() }
                Unit
            }

            2 -> {
                backStack.backend.add(Route.Settings)
                coroutineScope.launch { drawerState.close() }
                Unit
            }

            else -> {
                backStack.backend.add(Route.Drafts)
                coroutineScope.launch { drawerState.close() }
                Unit
            }
        }
    }
}
