/*
 * Turns a tapped message or a saved draft id into a route pushed onto the back stack's backend
 * list, opening either a thread view or the composer.
 */
package com.calrivik.email

import com.calrivik.library.util.NavBackStack

/**
 * Opens the thread view for a tapped message, scoped to its account.
 */
internal class OpenThreadAction(
    private val backStack: NavBackStack
) : Function1<EmailMessage, Unit> {
    override operator fun invoke(msg: EmailMessage) {
        // Messages without a thread id are shown as a thread of their own.
        val id = msg.threadId ?: msg.id.toString()
        backStack.backend.add(Route.MessageThread(msg.accountEmail, id))
    }
}

/**
 * Reopens the composer on a saved draft, found by its id.
 */
internal class OpenDraftAction(
    private val backStack: NavBackStack
) : Function1<Long, Unit> {
    override operator fun invoke(draftId: Long) {
        // Only draftId is set; the other composer fields keep their empty defaults.
        backStack.backend.add(Route.Composer(draftId = draftId))
    }
}
