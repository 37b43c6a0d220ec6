package com.calrivik.email

import androidx.compose.material3.DrawerState
import androidx.compose.material3.DrawerValue

// Runs the fixed action selected by [kind] against [callback].
class PresetAction(private val kind: Int, private val callback: (Any?) -> Any?) : () -> Any {

    /**
     * Without a kind, the action defaults to 1, which builds a drawer state.
     */
    constructor(callback: (Any?) -> Any?) : this(1, callback)

    override fun invoke(): Any {
        when (kind) {
            0 -> callback(scheduleTime(18, true))
            // Drawer state whose value changes are confirmed by the callback
            1 -> return DrawerState(DrawerValue.Closed) { value -> callback(value) as Boolean }
            2 -> callback(2)
            3 -> callback(1)
            4 -> callback(0)
            // One hour from now
            5 -> callback(System.currentTimeMillis() + 3600000L)
            6 -> callback(scheduleTime(18, true))
            7 -> callback(scheduleTime(8, false))
            8 -> callback(scheduleTime(8, false))
            // One week from now
            9 -> callback(System.currentTimeMillis() + 604800000L)
            10 -> callback(true)
            11 -> callback(false)
            else -> callback("")
        }
        // Every kind except 1 discards the callback's result and returns Unit.
        return Unit
    }
}
