/*
 * Wraps a SnackbarHostState in a two-argument composable callback that draws a SnackbarHost for
 * that state. The callback skips itself when the changed flags allow it. Both classId branches run
 * the same code, so classId does not change the output.
 */
package com.calrivik.email

import androidx.compose.material3.CardKt
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.GapComposer

class MainActivityLambda46
    constructor(
        private val state: SnackbarHostState,
        private val classId: Int,
    ) : Function2<Any?, Any?, Any?> {
        operator override fun invoke(
            p1: Any?,
            p2: Any?,
        ): Any? {
            val composer = p1 as GapComposer
            val changed = p2 as Int
            return when (classId) {
                0 ->
                    run {
                        // When shouldExecute refuses, skipToGroupEnd keeps the host composed last
                        // time.
                        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                            CardKt.SnackbarHost(state, null, null, composer, 6)
                        } else {
                            composer.skipToGroupEnd()
                        }
                        Unit
                    }

                else ->
                    run {
                        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                            CardKt.SnackbarHost(state, null, null, composer, 6)
                        } else {
                            composer.skipToGroupEnd()
                        }
                        Unit
                    }
            }
        }
    }
