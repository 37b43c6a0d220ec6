/*
 * Packs subject, account email and raw input unchanged into a Triple, in that order.
 */
package com.calrivik.email

object MessagesRaw {

    fun combine(
        subject: String,
        selectedAccountEmail: String,
        rawInput: String,
    ): Triple<String, String, String> {
        return Triple(subject, selectedAccountEmail, rawInput)
    }
}
