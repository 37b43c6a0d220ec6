/*
 * Implements several small two-argument functions around one captured MutableState, with classId
 * choosing which body runs. Every case except 1 is a composable body that takes a GapComposer and
 * flags. Case 1 instead computes a menu's transform origin from two rectangles and writes it into
 * the state. The state's content is typed per case: a Boolean drives the spinner-or-icon cases, a
 * composable fills the hand-built box, an EmailAccount feeds the sender row, a list of messages
 * supplies the title, and the last case hands the state to a text button's click handler and
 * content.
 */
package com.calrivik.email

import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MaterialThemeKt
import androidx.compose.material3.ProgressIndicatorKt
import androidx.compose.material3.`RippleKt$$ExternalSyntheticLambda1`
import androidx.compose.material3.TextKt
import androidx.compose.material3.`TooltipKt$$ExternalSyntheticLambda0`
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.semantics.SemanticsModifierKt
import androidx.compose.ui.unit.IntRect
import com.calrivik.library.ui.IconsKt
import kotlin.math.MathKt

// Several lambdas over one captured state share this class; classId selects which body runs.
class MainActivityLambda6(@JvmField val pickingAccount: MutableState<Any?>, @JvmField val classId: Int) : Function2<Any?, Any?, Any?> {
    /**
     * first and second are the composer and the flags in every case except 1, where they are the
     * anchor and menu rectangles; a mismatch makes the casts fail.
     */
    override fun invoke(first: Any?, second: Any?): Any? {
        val empty = Composer.Companion.Empty
        val companion = Modifier.Companion
        when (classId) {
            0 -> {
                val composer = first as GapComposer
                val flags = second as Int
                // Skipping is only offered when the low two bits equal 2; bit 1 is also passed
                // separately to shouldExecute.
                if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
                    // The two branches use distinct replace-group keys, so switching between
                    // spinner and icon replaces that group's content instead of matching slots by
                    // position.
                    if (pickingAccount.value as Boolean) {
                        composer.startReplaceGroup(-45115516)
                        ProgressIndicatorKt.CircularProgressIndicator_4lLiAd8(SizeKt.size_3ABfNKs(companion, 16.0f),
                            0L, 0.0f, 0L, 0, 0.0f, composer, 6, 62)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-45112969)
                        IconsKt.IconDownload_iJQMabo(SizeKt.size_3ABfNKs(companion, 16.0f), 0L, composer, 6)
                        composer.end(false)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                // Pivot of the menu's scale animation: the centre of the anchor's overlap, relative to the menu bounds.
                val anchorBounds = first as IntRect
                val menuBounds = second as IntRect
                val left = menuBounds.left
                val bottom = menuBounds.bottom
                val right = menuBounds.right
                val top = menuBounds.top
                val anchorRight = anchorBounds.right
                val anchorTop = anchorBounds.top
                val anchorBottom = anchorBounds.bottom
                val anchorLeft = anchorBounds.left
                // Horizontal pivot is 0 when the menu starts at or right of the anchor's right
                // edge, and 1 when it ends at or left of the anchor's left edge. Otherwise it is
                // the overlap's midpoint as a fraction of the menu width. For example, menu
                // 100..300 and anchor 150..250 overlap on 150..250: midpoint 200, minus 100 gives
                // 100, over width 200 gives 0.5.
                val pivotX = if (left < anchorRight) {
                    if (right <= anchorLeft) {
                        1.0f
                    } else if (menuBounds.width != 0) {
                        val max = Math.max(anchorLeft, left)
                        ((Math.min(anchorBounds.right, right) + max) / 2 - left).toFloat() / menuBounds.width
                    } else {
                        0.0f
                    }
                } else {
                    0.0f
                }
                // The vertical pivot mirrors the horizontal one: 0 when the menu lies at or below
                // the anchor's bottom, 1 when it lies at or above the anchor's top, and otherwise
                // the overlap midpoint over the menu height.
                val pivotY = if (top < anchorBottom) {
                    if (bottom > anchorTop) {
                        if (menuBounds.height != 0) {
                            val max = Math.max(anchorTop, top)
                            ((Math.min(anchorBottom, bottom) + max) / 2 - top).toFloat() / menuBounds.height
                        } else {
                            0.0f
                        }
                    } else {
                        1.0f
                    }
                } else {
                    0.0f
                }
                val origin = ColorKt.TransformOrigin(pivotX, pivotY)
                // This branch draws nothing; it stores the result in the captured state, which
                // here must accept a TransformOrigin.
                pickingAccount.value = TransformOrigin(origin)
                return Unit
            }
            2 -> {
                val composer = first as GapComposer
                val flags = second as Int
                if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
                    var remembered = composer.rememberedValue()
                    // Remembered without keys, so it is built on first composition and reused as
                    // long as this slot lives.
                    if (remembered === empty) {
                        remembered = `RippleKt$$ExternalSyntheticLambda1`(2)
                        composer.updateRememberedValue(remembered)
                    }
                    val modifier = SemanticsModifierKt.semantics(companion, false, remembered as Function1<*, *>)
                    val measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.TopStart, false)
                    val hashCode = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalScope()
                    val materialized = AbsoluteAlignment.materializeModifier(composer, modifier)
                    val constructor = ComposeUiNode.Companion.Constructor
                    // Emits a layout node by hand: it creates the node when the composer is
                    // inserting new content and otherwise reuses the existing one. It then sets
                    // the measure policy, composition locals, key hash and modifier before
                    // composing children.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater.set_impl(composer, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    Updater.set_impl(composer, hashCode, ComposeUiNode.Companion.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
                    Updater.set_impl(composer, materialized, ComposeUiNode.Companion.SetModifier)
                    (pickingAccount.value as Function2<Any?, Int, Any?>).invoke(composer, 0)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            3 -> {
                val composer = first as GapComposer
                val flags = second as Int
                if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
                    // Same spinner-or-icon switch as case 0, but the spinner is 24 dp and the send
                    // icon gets no size modifier.
                    if (pickingAccount.value as Boolean) {
                        composer.startReplaceGroup(-1540325196)
                        ProgressIndicatorKt.CircularProgressIndicator_4lLiAd8(SizeKt.size_3ABfNKs(companion, 24.0f),
                            0L, 0.0f, 0L, 0, 0.0f, composer, 6, 62)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-1540322428)
                        IconsKt.IconSend_iJQMabo(null, 0L, composer, 0)
                        composer.end(false)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            4 -> {
                val composer = first as GapComposer
                val flags = second as Int
                if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
                    // The row is padded 12 dp horizontally and 6 dp vertically, with children
                    // centred vertically and arranged from the start.
                    val modifier = OffsetKt.padding_VpY3zN4(companion, 12.0f, 6.0f)
                    val vertical = Alignment.Companion.CenterVertically
                    val measurePolicy = RowKt.rowMeasurePolicy(OffsetKt.Start_2, vertical, composer, 48)
                    val hashCode = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalScope()
                    val materialized = AbsoluteAlignment.materializeModifier(composer, modifier)
                    val constructor = ComposeUiNode.Companion.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater.set_impl(composer, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    Updater.set_impl(composer, hashCode, ComposeUiNode.Companion.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
                    Updater.set_impl(composer, materialized, ComposeUiNode.Companion.SetModifier)
                    // The label is the localized from_label string with a colon and a space
                    // appended.
                    val label = MathKt.stringResource(R.string.from_label, composer) + ": "
                    val local = MaterialThemeKt._localMaterialTheme
                    val labelMedium = (composer.consume(local) as MaterialTheme.Values).typography.labelMedium
                    TextKt.Text_Nvy7gAk(label, null,
                        (composer.consume(local) as MaterialTheme.Values).colorScheme.onSurfaceVariant, 0L, null,
                        0L, 0L, 0, false, 0, 0, labelMedium, composer, 0, 0, 131066)
                    val account = pickingAccount.value as EmailAccount?
                    var email: String? = account?.email
                    // stringResource is composable, so the fallback lookup sits in its own replace
                    // group. The other branch opens an empty group with a different key, so both
                    // paths are closed by the shared end(false).
                    if (email == null) {
                        composer.startReplaceGroup(-1451326207)
                        email = MathKt.stringResource(R.string.select_account, composer)
                    } else {
                        composer.startReplaceGroup(-1451326889)
                    }
                    composer.end(false)
                    val bodyMedium = (composer.consume(local) as MaterialTheme.Values).typography.bodyMedium
                    // Weight 1 with fill gives the address all width left by the label and
                    // chevron, which keeps the chevron at the row's end.
                    TextKt.Text_Nvy7gAk(email, LayoutWeightElement(1.0f, true), 0L, 0L, null, 0L, 0L, 2, false,
                        1, 0, bodyMedium, composer, 0, 24960, 110588)
                    IconsKt.IconChevronRight_iJQMabo(null, 0L, composer, 0)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            5 -> {
                val composer = first as GapComposer
                val flags = second as Int
                if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
                    // An empty list and a null subject both fall back to the literal title.
                    val message = (pickingAccount.value as List<*>).firstOrNull() as EmailMessage?
                    val subject = message?.subject ?: "Conversation"
                    TextKt.Text_Nvy7gAk(subject, null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0,
                        262142)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val composer = first as GapComposer
                val flags = second as Int
                if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
                    // The click handler captures the state object, so it is rebuilt only when
                    // composer.changed reports a different state object, not when the state's
                    // value changes.
                    val changed = composer.changed(pickingAccount)
                    var remembered = composer.rememberedValue()
                    if (changed || remembered === empty) {
                        remembered = `TooltipKt$$ExternalSyntheticLambda0`(pickingAccount, 27)
                        composer.updateRememberedValue(remembered)
                    }
                    // The button content is a composable lambda remembered under a fixed key; it
                    // receives the same state and selector 5.
                    CardKt.TextButton(remembered as Function0<*>, null, false, null, null, null,
                        Expect_jvmKt.rememberComposableLambda(-1696776921,
                            MainActivityLambda90(pickingAccount, 5), composer), composer, 805306368,
                        510)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
