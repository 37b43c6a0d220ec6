/*
 * Keeps navigation keys in a Compose state list so changes recompose the display; every operation
 * edits backend in place.
 */
package com.calrivik.library.util

import androidx.compose.runtime.mutableStateListOf

// The back stack of the navigation; not generic: the program's keys are Routes.
class NavBackStack(vararg initial: Any) {
    /** The entries, bottom first; NavDisplay reads it as backStack. */
    val backend = mutableStateListOf(*initial)
    val backStack: List<Any> get() = backend

    fun add(key: Any) { backend.add(key) }
    operator fun plusAssign(key: Any) = add(key)
    /**
     * The bottom entry is never removed.
     */
    fun goBack() { if (backend.size > 1) backend.removeAt(backend.lastIndex) }
    fun pop() = goBack()
    /** Leaves only key on the stack. */
    fun reset(key: Any) { backend.clear(); backend.add(key) }
    /** Takes off the entries above key when it is on the stack; else those above the first, and puts key on top. */
    fun clear(key: Any) {
        // E.g. [A, B, C]: clear(B) keeps 2 entries, giving [A, B]; clear(D) finds no D, keeps 1
        // and adds D, giving [A, D].
        val keep = backend.indexOf(key).coerceAtLeast(0) + 1
        while (backend.size > keep) backend.removeAt(backend.lastIndex)
        if (backend.last() != key) backend.add(key)
    }
}

/** The scope an entry provider fills: obj is the key, result the NavEntry made for it. */
class EntryProviderScope(val obj: Any) {
    var result: Any? = null
}
