package com.calrivik.email

class MessagesFilter {
    // Drops every message whose sender contains one of the blocked addresses (case-insensitive).
    suspend fun filter(messages: List<EmailMessage>, blockedSenders: List<BlockedSender>): List<EmailMessage> {
        val blocked = blockedSenders.map { it.address.lowercase() }
        // With no blocked addresses the input list is returned as is.
        if (blocked.isEmpty()) return messages
        return messages.filter { msg ->
            val from = msg.from.lowercase()
            // Substring match, so blocking a bare domain drops every sender under it.
            blocked.none { from.contains(it) }
        }
    }
}
