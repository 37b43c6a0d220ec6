/*
 * Updates two shared states, chosen by kind. When kind is 0, it stores a string and sets selected
 * to false. Any other kind stores a day count and returns the counter held in stored.
 */
package com.calrivik.email

import androidx.compose.runtime.MutableState

class StateUpdater(
    private val selected: MutableState<Any?>,
    private val stored: MutableState<Any?>,
    private val kind: Int
) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        if (kind == 0) {
            val email = value as String
            selected.value = false
            stored.value = email
            return Unit
        } else {
            val days = value as Int
            selected.value = days
            // This works as an id counter: if stored holds 4, the call returns 4 and leaves 5 in
            // stored.
            val myId = (stored.value as Number).toInt()
            stored.value = myId + 1
            return myId
        }
    }
}
