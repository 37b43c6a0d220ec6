/*
 * Supplies composable content bodies through one Function3 class, where classId picks the body and
 * every body uses the shared state. Five bodies take a RowScope and emit button content: an icon
 * button, text labels chosen by a Boolean state, or a progress row. The body for classId 1 takes a
 * NavEntry instead and wraps its content with a lifecycle owner that depends on a list state. Each
 * body first checks the changed bits passed as the third argument and skips to the end of its
 * group when nothing needs redoing.
 */
package com.calrivik.email

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size_3ABfNKs
import androidx.compose.foundation.layout.width_3ABfNKs
import androidx.compose.material3.CircularProgressIndicator_4lLiAd8
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text_Nvy7gAk
import androidx.compose.material3.TooltipKtLambda0
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Modifier
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation3.runtime.NavEntry
import androidx.navigation3.scene.SceneSetupNavEntryDecoratorLambda2
import androidx.room.Room
import kotlin.collections.AbstractMapLambda0
import kotlin.math.stringResource

/**
 * The casts at the top of each branch throw ClassCastException if the caller passes other types,
 * and any classId outside 0 to 4 runs the last branch.
 */
class MainActivityLambda90(private val state: MutableState<*>, private val classId: Int) : Function3<Any?, Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        // Composer.Empty marks a slot that was never written, so comparing against it tells first
        // composition apart from later ones.
        val empty = Composer.Companion.Empty
        when (classId) {
            0 -> {
                p1 as RowScope
                val composer = p2 as GapComposer
                val changed = p3 as Int
                // The masked value is 16 only when bit 4 is set and the force bit is clear; then
                // shouldExecute gets false and the composer may skip, otherwise the body runs.
                if (composer.shouldExecute((changed and 17) != 16, changed and 1)) {
                    var rememberedValue = composer.rememberedValue()
                    // The click handler is built once, on first composition, and kept in the slot
                    // table, so later recompositions hand IconButton the same instance capturing
                    // the same state.
                    if (rememberedValue === empty) {
                        rememberedValue = TooltipKtLambda0(state, 8)
                        composer.updateRememberedValue(rememberedValue)
                    }
                    @Suppress("UNCHECKED_CAST")
                    IconButton(rememberedValue as () -> Unit, null, false, null, null,
                        EmailManagerKt.`_lambda$_64004834`, composer, 1572870, 62)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                val entry = p1 as NavEntry<*>
                val composer = p2 as GapComposer
                var changed = p3 as Int
                // Bits 1 and 2 hold the entry's change state; when both are 0 the entry is
                // compared with the composer's stored copy and 4 (changed) or 2 (same) is set, so
                // changed = 0 with a new entry becomes 4.
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.changed(entry)) 4 else 2)
                }
                // With changed = 4, 4 and 19 is 0, not 18, so the body runs; only 18, bit 4 plus
                // the unchanged mark 2 with the force bit clear, lets the composer skip.
                if (composer.shouldExecute((changed and 19) != 18, changed and 1)) {
                    val value = state.value as List<*>
                    val entryChanged = (changed and 14) == 4
                    var rememberedValue2 = composer.rememberedValue()
                    // The predicate captures entry, so it is rebuilt when entry was marked
                    // changed: 4 and 14 is 4, while 2 and 14 is 2.
                    if (entryChanged || rememberedValue2 === empty) {
                        rememberedValue2 = AbstractMapLambda0(entry, 17)
                        composer.updateRememberedValue(rememberedValue2)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val predicate = rememberedValue2 as (Any?) -> Boolean
                    // Resumed only while some item in the list matches this entry
                    val lifecycleState = if (value.any(predicate)) {
                        Lifecycle.State.RESUMED
                    } else {
                        Lifecycle.State.CREATED
                    }
                    val lifecycleOwner = Room.rememberLifecycleOwner(lifecycleState, composer, 2)
                    // Providing the remembered owner through LocalLifecycleOwner makes
                    // lifecycle-aware code inside the entry's content see this owner;
                    // rememberComposableLambda keeps one content lambda for its key.
                    Updater.CompositionLocalProvider(
                        LocalLifecycleOwner.`defaultProvidedValue$runtime`(lifecycleOwner),
                        rememberComposableLambda(-1713684244, SceneSetupNavEntryDecoratorLambda2(entry, 2), composer),
                        composer, 56)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            2 -> {
                p1 as RowScope
                val composer = p2 as GapComposer
                val changed = p3 as Int
                if (composer.shouldExecute((changed and 17) != 16, changed and 1)) {
                    // Reading state.value here subscribes this body, so flipping the flag
                    // recomposes it with the other label.
                    Text_Nvy7gAk(if (state.value as Boolean) "Hide quoted text" else "Show quoted text",
                        null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            3 -> {
                p1 as RowScope
                val composer = p2 as GapComposer
                val changed = p3 as Int
                if (composer.shouldExecute((changed and 17) != 16, changed and 1)) {
                    Text_Nvy7gAk(if (state.value as Boolean) "Hide quoted text" else "Show quoted text",
                        null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            4 -> {
                p1 as RowScope
                val composer = p2 as GapComposer
                val changed = p3 as Int
                if (composer.shouldExecute((changed and 17) != 16, changed and 1)) {
                    if (state.value as Boolean) {
                        // The two branches open replace groups with different keys, so flipping
                        // the flag drops one branch's slots and builds the other's; each group is
                        // closed by end(false) before leaving.
                        composer.startReplaceGroup(368458813)
                        CircularProgressIndicator_4lLiAd8(
                            size_3ABfNKs(Modifier.Companion,
                                20f), 0L, 2f, 0L, 0, 0f,
                            composer, 390, 58)
                        Spacer(composer, width_3ABfNKs(8f))
                        Text_Nvy7gAk(
                            stringResource(R.string.testing_connection, composer), null, 0L, 0L,
                            null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(368679843)
                        Text_Nvy7gAk(
                            stringResource(R.string.test_connection_and_save, composer), null, 0L,
                            0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                        composer.end(false)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                p1 as RowScope
                val composer = p2 as GapComposer
                val changed = p3 as Int
                if (composer.shouldExecute((changed and 17) != 16, changed and 1)) {
                    // Uses the same Boolean state as the quoted-text labels, with single-word
                    // text.
                    Text_Nvy7gAk(if (state.value as Boolean) "Hide" else "Show",
                        null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
