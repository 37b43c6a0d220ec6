/*
 * Shows a single text label whose wording comes from a state value, with classId choosing the
 * branch. For classId 0 the state holds a list: an empty list gives the plain outbox string, and a
 * non-empty one gives a counted form. Any other classId reads a set and shows its size as a
 * selected count.
 */
package com.calrivik.email

import androidx.compose.material3.Text_Nvy7gAk
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.State
import kotlin.math.stringResource

/**
 * state is cast to List or Set depending on classId, so the caller must pass the collection type
 * that matches its classId.
 */
class MainActivityLambda30(
    val state: State<*>,
    val classId: Int,
) : Function2<Any?, Any?, Any> {
    override fun invoke(composer: Any?, changed: Any?): Any {
        return when (classId) {
            0 -> {
                val composer = composer as GapComposer
                val changed = changed as Int
                // The first argument is false when the low two bits of changed equal 2. For
                // example, changed = 6 gives 6 and 3 = 2. If shouldExecute returns false, the body
                // is skipped.
                if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
                    val text: String
                    if ((state.value as List<*>).isEmpty()) {
                        // The two branches open replace groups with different keys and close each
                        // with end(false), so each string lookup sits in its own group.
                        composer.startReplaceGroup(905646649)
                        text = stringResource(R.string.outbox, composer)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(905649009)
                        // A list of 3 entries passes 3 as the single format argument.
                        text = stringResource(
                            R.string.outbox_with_count,
                            arrayOf<Any?>((state.value as List<*>).size),
                            composer,
                        )
                        composer.end(false)
                    }
                    Text_Nvy7gAk(text, null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            else -> {
                val composer = composer as GapComposer
                val changed = changed as Int
                if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
                    // The set size is the format argument, so an empty set shows a count of 0.
                    Text_Nvy7gAk(
                        stringResource(R.string.selected_count, arrayOf<Any?>((state.value as Set<*>).size), composer),
                        null,
                        0L,
                        0L,
                        null,
                        0L,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        0,
                        0,
                        262142,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
        }
    }
}
