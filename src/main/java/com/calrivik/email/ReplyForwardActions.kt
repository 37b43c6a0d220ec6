/*
 * Opens the composer prefilled for a forward or a reply by pushing a Route.Composer onto the back
 * stack.
 */
package com.calrivik.email

import com.calrivik.library.util.NavBackStack

internal class ForwardAction(
    private val backStack: NavBackStack
) : Function2<String, String, Unit> {
    /**
     * Example: subject "Hi" opens the composer with "Fwd: Hi", and the forwarded body sits below
     * the separator line.
     */
    override operator fun invoke(subject: String, body: String) {
        // Two blank lines come before the separator, leaving room for the user's own text.
        backStack.backend.add(Route.Composer(
            subject = "Fwd: $subject",
            body = "\n\n---------- Forwarded message ----------\n$body"
        ))
    }
}

/**
 * A null messageId leaves both threading headers empty, and to is passed through as given.
 */
internal class ReplyAction(
    private val backStack: NavBackStack
) : Function3<String, String, String?, Unit> {
    /**
     * "Re: " is always added, even if the subject already starts with it.
     */
    override operator fun invoke(to: String, subject: String, messageId: String?) {
        // The replied-to message id is used for both threading headers.
        backStack.backend.add(Route.Composer(
            to = to,
            subject = "Re: $subject",
            inReplyTo = messageId.orEmpty(),
            references = messageId.orEmpty()
        ))
    }
}
