/*
 * Every destination is a Route. Data objects and data classes compare by value, and their toString
 * is what NavigationAction uses as the entry's content key.
 */
package com.calrivik.email

// The navigation keys.
sealed class Route {
    data object MessageList : Route()
    data class MessageThread(val accountEmail: String, val threadId: String) : Route()
    data class Composer(
        val to: String = "",
        val subject: String = "",
        val body: String = "",
        val inReplyTo: String = "",
        val references: String = "",
        val draftId: Long? = null
    ) : Route()
    data object Outbox : Route()
    data object Settings : Route()
    data object Drafts : Route()
    data object AddAccount : Route()
}
