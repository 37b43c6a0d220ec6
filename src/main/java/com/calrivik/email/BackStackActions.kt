/*
 * Back-stack callbacks as Function0 objects: one adds a default Route.Composer straight to the
 * stack's backend list, and the other calls pop on the stack.
 */
package com.calrivik.email

import com.calrivik.library.util.NavBackStack

internal class NewComposerAction(private val backStack: NavBackStack) : Function0<Unit> {
    /**
     * Pushes an empty composer, with every Route.Composer argument left at its default.
     */
    override fun invoke() { backStack.backend.add(Route.Composer()) }
}

internal class PopBackStackAction(private val backStack: NavBackStack) : Function0<Unit> {
    override fun invoke() { backStack.pop() }
}
