/*
 * Passes each Unit value emitted here straight to the wrapped collector.
 */
package com.calrivik.email

import kotlinx.coroutines.flow.FlowCollector

class ForwardingCollector(private val collector: FlowCollector<Unit>) {

    suspend fun emit(value: Unit) {
        collector.emit(value)
    }
}
