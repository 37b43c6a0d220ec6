/*
 * Runs one of six composable bodies chosen by classId. The four constructor values are the
 * captured state, and the three invoke arguments are the call-site inputs. Branches 0, 1 and 3
 * read a composer from p2 and change bits from p3. Branch 2 reads a Modifier from p1 and returns a
 * Modifier instead of Unit. Branches 0, 2 and 3 cache callbacks and effects in the composer's slot
 * table by comparing rememberedValue with Composer.Empty. The order of those remember calls must
 * therefore stay the same from one recomposition to the next, or values would be read from the
 * wrong slots.
 */
package com.calrivik.email

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.ArcSplineKt
import androidx.compose.foundation.contextmenu.ContextMenuColors
import androidx.compose.foundation.contextmenu.ContextMenuPopupPositionProviderKt
import androidx.compose.foundation.contextmenu.ContextMenuScope
import androidx.compose.foundation.internal.InlineClassHelperKt
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.input.internal.CursorAnimationState
import androidx.compose.material3.CardKt
import androidx.compose.material3.FadeInFadeOutState
import androidx.compose.material3.`SnackbarHostKt$$ExternalSyntheticLambda7`
import androidx.compose.material3.`SnackbarHostKt$animatedScale$1$1`
import androidx.compose.material3.`SnackbarHostState$SnackbarDataImpl`
import androidx.compose.material3.adaptive.layout.PaneAdaptedValue
import androidx.compose.material3.adaptive.layout.`PaneMotionKt$$ExternalSyntheticLambda8`
import androidx.compose.material3.adaptive.layout.ThreePaneScaffoldPaneScopeImpl
import androidx.compose.material3.adaptive.navigation3.ListDetailSceneScopeKt
import androidx.compose.material3.adaptive.navigation3.ThreePaneScaffoldScene
import androidx.compose.material3.tokens.MotionSchemeKeyTokens
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.`Recomposer$$ExternalSyntheticLambda6`
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.platform.LazyWindowInfo
import androidx.compose.ui.semantics.SemanticsModifierKt
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import androidx.navigation3.runtime.NavEntry
import androidx.work.impl.AutoMigration_19_20
import androidx.work.impl.`WorkerWrapper$Builder`

// Shared holder for several composable lambda bodies; classId selects which one runs.
class MainActivityLambda85(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val classId: Int
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Fixes classId to 1 and stores the label function, scope, content function and callback in
     * the four slots, in that order. Branch 1 reads first, third and fourth.
     */
    constructor(
        function: Function2<*, *, *>,
        scope: ContextMenuScope,
        function1: Function3<*, *, *, *>,
        function2: Function0<*>
    ) : this(function, scope, function1, function2, 1)

    /**
     * Each branch casts the captured slots and arguments to the types it expects, and a wrong type
     * fails with ClassCastException at the cast. A classId outside 0 to 4 runs the else branch.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Composer.Empty is the sentinel that rememberedValue returns when a slot has no stored
        // value yet, as on first composition.
        val policy = Composer.Empty
        val unit = Unit
        when (classId) {
            // Renders two icon buttons one after the other, each bound to a MarkSelectionAction
            // over the same model and three states.
            0 -> {
                val state = first as State<*>
                val state1 = second as State<*>
                val state2 = third as State<*>
                val model = fourth as EmailViewModel
                val composer = p2 as GapComposer
                val intValue = p3 as Int
                // The body runs unless the change bits report unchanged inputs and the composer
                // permits skipping. When it skips, skipToGroupEnd keeps the buttons emitted last
                // time.
                if (composer.shouldExecute((intValue and 0x11) != 16, intValue and 1)) {
                    // The non-short-circuit or makes every changed call run and record its value
                    // in its slot. Short-circuiting would leave slots unvisited and misalign the
                    // reads that follow.
                    val firstInvalid = composer.changed(state) or composer.changed(state1) or composer.changed(state2) or
                        composer.changedInstance(model)
                    var firstOnClick = composer.rememberedValue()
                    if (firstInvalid || firstOnClick === policy) {
                        val lambda = MarkSelectionAction(model, state, state1, state2, 0)
                        composer.updateRememberedValue(lambda)
                        firstOnClick = lambda
                    }
                    // Passing the remembered callback means IconButton receives the same lambda
                    // instance across recompositions until one of the keys changes.
                    CardKt.IconButton(
                        firstOnClick as Function0<*>, null, false, null, null, EmailManagerKt.`_lambda$_1439955769`,
                        composer, 1572864, 62
                    )
                    // This is a separate slot with the same keys, so the two button callbacks are
                    // always rebuilt together. They differ only in the classId passed to
                    // MarkSelectionAction.
                    val secondInvalid = composer.changed(state) or composer.changed(state1) or composer.changed(state2) or
                        composer.changedInstance(model)
                    var secondOnClick = composer.rememberedValue()
                    if (secondInvalid || secondOnClick === policy) {
                        val lambda = MarkSelectionAction(model, state, state1, state2, 1)
                        composer.updateRememberedValue(lambda)
                        secondOnClick = lambda
                    }
                    CardKt.IconButton(
                        secondOnClick as Function0<*>, null, false, null, null, EmailManagerKt.`lambda$99261936`,
                        composer, 1572864, 62
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            1 -> {
                // The label is produced by calling the captured Function2 with the composer, so it
                // is computed inside this composition.
                val function = first as Function2<Any?, Any?, Any?>
                val function1 = third as Function3<*, *, *, *>
                val function2 = fourth as Function0<*>
                val colors = p1 as ContextMenuColors
                val composer = p2 as GapComposer
                var intValue = p3 as Int
                // When the caller supplied no change bits for colors, they are filled in from
                // composer.changed(colors). This lets the skip check below reflect whether the
                // color set differs from the last composition.
                if ((intValue and 6) == 0) {
                    intValue = intValue or (if (!composer.changed(colors)) 2 else 4)
                }
                if (composer.shouldExecute((intValue and 0x13) != 18, intValue and 1)) {
                    val label = function.invoke(composer, 0) as String
                    // A label of zero length or only whitespace raises IllegalStateException
                    // before anything is emitted.
                    if (label.isBlank()) {
                        InlineClassHelperKt.throwIllegalStateException("Label must not be blank")
                    }
                    // Moves the colors bits up by 9 places and masks everything else away. For
                    // example, bits of 4 become 4 shl 9 = 2048, which lies inside 0x1c00, while
                    // the low bit 1 becomes 512 and is dropped.
                    val integer = (intValue shl 9) and 0x1c00
                    ContextMenuPopupPositionProviderKt.`_lambda$_1571120048`.invoke(
                        label, true, colors, function1, function2, composer, integer
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            2 -> {
                val color = first as SolidColor
                val state = second as LegacyTextFieldState
                val value = third as TextFieldValue
                val selection = value.selection
                val mapping = fourth as OffsetMapping
                val modifier = p1 as Modifier
                val composer = p2 as GapComposer
                // Builds a cursor-drawing modifier inside its own replace group. The closing end
                // at the bottom balances this group on both paths.
                composer.startReplaceGroup(-84507373)
                val cursorBlinkEnabled = composer.consume(CompositionLocalsKt.LocalCursorBlinkEnabled) as Boolean
                val changed = composer.changed(cursorBlinkEnabled)
                var rememberedCursorState = composer.rememberedValue()
                // A new CursorAnimationState is created only on first composition or when the
                // blink setting changes; otherwise the remembered instance is reused.
                if (changed || rememberedCursorState === policy) {
                    rememberedCursorState = CursorAnimationState(cursorBlinkEnabled)
                    composer.updateRememberedValue(rememberedCursorState)
                }
                val cursorState = rememberedCursorState as CursorAnimationState
                // A SolidColor whose value is 16 is the unspecified color, so no cursor is drawn
                val brushVisible = color.value != 16L
                val result: Modifier
                // A cursor is attached only when all four conditions hold: the window is focused,
                // the field has focus, the selection is collapsed and the brush is visible. A
                // selection from 3 to 3 qualifies, but 2 to 5 does not.
                if ((composer.consume(CompositionLocalsKt.LocalWindowInfo) as LazyWindowInfo).isWindowFocused &&
                    state.hasFocus && TextRange.getCollapsed_impl(selection) && brushVisible
                ) {
                    // The two paths use distinct group keys, so when the condition flips, the
                    // composer discards the slots that the other path remembered.
                    composer.startReplaceGroup(-707487962)
                    val annotatedString = value.annotatedString
                    val range = TextRange(selection)
                    val changedInstance = composer.changedInstance(cursorState)
                    var blinkEffect = composer.rememberedValue()
                    if (changedInstance || blinkEffect === policy) {
                        blinkEffect = `EmailViewModel$1`(cursorState, null, 9)
                        composer.updateRememberedValue(blinkEffect)
                    }
                    // The text and the selection range are the effect keys, so a change in either
                    // cancels the running coroutine and launches it again.
                    Updater.LaunchedEffect(annotatedString, range, blinkEffect as Function2<*, *, *>, composer)
                    // The draw callback is rebuilt when the cursor state, offset mapping, field
                    // value, field state or color changes. Drawing therefore always uses the
                    // current mapping and value.
                    val invalid = composer.changedInstance(cursorState) or composer.changedInstance(mapping) or
                        composer.changed(value) or composer.changedInstance(state) or composer.changed(color)
                    var drawCursor = composer.rememberedValue()
                    if (invalid || drawCursor === policy) {
                        val lambda = MainActivityLambda1(cursorState, mapping, value, state, color, 3)
                        composer.updateRememberedValue(lambda)
                        drawCursor = lambda
                    }
                    result = ClipKt.drawWithContent(modifier, drawCursor as Function1<*, *>)
                    composer.end(false)
                } else {
                    // The empty group keeps the slot structure balanced when no cursor is drawn.
                    composer.startReplaceGroup(-705473241)
                    composer.end(false)
                    // Returns the empty Modifier, so nothing is drawn on this path.
                    result = Modifier
                }
                composer.end(false)
                return result
            }
            3 -> {
                // first and second are two pieces of snackbar data compared by equality, and third
                // is the fade state handed to the finish callback.
                val snackbarData = first as `SnackbarHostState$SnackbarDataImpl`
                val otherSnackbarData = second as `SnackbarHostState$SnackbarDataImpl`
                val state = third as FadeInFadeOutState
                val text = fourth as String
                val content = p1 as Function2<Any?, Any?, Any?>
                val composer = p2 as GapComposer
                var intValue = p3 as Int
                if ((intValue and 6) == 0) {
                    intValue = intValue or (if (!composer.changedInstance(content)) 2 else 4)
                }
                if (composer.shouldExecute((intValue and 0x13) != 18, intValue and 1)) {
                    // The areEqual flag picks the starting values below. When the two pieces of
                    // data are equal, alpha starts at 0 and scale at 0.8; when they differ, both
                    // start at 1.
                    val areEqual = snackbarData == otherSnackbarData
                    val alphaSpec = CardKt.value(MotionSchemeKeyTokens.FastEffects, composer)
                    val finishInvalid = composer.changed(snackbarData) or composer.changedInstance(state)
                    var rememberedOnFinished = composer.rememberedValue()
                    if (finishInvalid || rememberedOnFinished === policy) {
                        // The finish callback captures the snackbar data and the fade state, and
                        // it is rebuilt when either of them changes.
                        rememberedOnFinished = `Recomposer$$ExternalSyntheticLambda6`(17, snackbarData, state)
                        composer.updateRememberedValue(rememberedOnFinished)
                    }
                    val onAnimationFinished = rememberedOnFinished as Function0<*>
                    var rememberedAlpha = composer.rememberedValue()
                    // Remembered with no keys, so areEqual sets the initial value only on first
                    // composition. Later flips reach the animatable through the effect below.
                    if (rememberedAlpha === policy) {
                        rememberedAlpha = ArcSplineKt.`Animatable$default`(if (!areEqual) 1.0f else 0.0f)
                        composer.updateRememberedValue(rememberedAlpha)
                    }
                    val alpha = rememberedAlpha as Animatable<*, *>
                    // The effect's only launch key is areEqual, so a flip relaunches the alpha
                    // animation. The block itself is rebuilt when the animatable, flag, spec or
                    // finish callback changes.
                    val alphaInvalid = composer.changedInstance(alpha) or composer.changed(areEqual) or
                        composer.changedInstance(alphaSpec) or composer.changed(onAnimationFinished)
                    var alphaEffect = composer.rememberedValue()
                    if (alphaInvalid || alphaEffect === policy) {
                        alphaEffect = `EmailViewModel$bulkMarkAsRead$1`(alpha, areEqual, alphaSpec, onAnimationFinished, null)
                        composer.updateRememberedValue(alphaEffect)
                    }
                    Updater.LaunchedEffect(composer, areEqual, alphaEffect as Function2<*, *, *>)
                    val alphaState = alpha.internalState
                    val scaleSpec = CardKt.value(MotionSchemeKeyTokens.FastSpatial, composer)
                    var rememberedScale = composer.rememberedValue()
                    // Like alpha, the scale animatable is created once and is then driven only by
                    // its effect.
                    if (rememberedScale === policy) {
                        rememberedScale = ArcSplineKt.`Animatable$default`(if (!areEqual) 1.0f else 0.8f)
                        composer.updateRememberedValue(rememberedScale)
                    }
                    val scale = rememberedScale as Animatable<*, *>
                    val scaleInvalid = composer.changedInstance(scale) or composer.changed(areEqual) or
                        composer.changedInstance(scaleSpec)
                    var scaleEffect = composer.rememberedValue()
                    if (scaleInvalid || scaleEffect === policy) {
                        scaleEffect = `SnackbarHostKt$animatedScale$1$1`(scale, areEqual, scaleSpec, null)
                        composer.updateRememberedValue(scaleEffect)
                    }
                    Updater.LaunchedEffect(composer, areEqual, scaleEffect as Function2<*, *, *>)
                    val scaleState = scale.internalState
                    // Both axes read the same animated value, so scaling is uniform. Reading these
                    // states during composition makes each animation frame recompose this body.
                    val scaleX = (scaleState.`value$delegate`.getValue() as Number).toFloat()
                    val scaleY = (scaleState.`value$delegate`.getValue() as Number).toFloat()
                    val alphaValue = (alphaState.`value$delegate`.getValue() as Number).toFloat()
                    val layerModifier = ColorKt.`graphicsLayer_56HxDYs$default`(
                        Modifier, scaleX, scaleY, alphaValue, 0.0f, null, false, 1048568
                    )
                    // The semantics block is rebuilt when the flag, the data or the text changes,
                    // and it captures all three.
                    val semanticsInvalid = composer.changed(areEqual) or composer.changed(snackbarData) or
                        composer.changed(text)
                    var semanticsBlock = composer.rememberedValue()
                    if (semanticsInvalid || semanticsBlock === policy) {
                        semanticsBlock = `SnackbarHostKt$$ExternalSyntheticLambda7`(areEqual, text, snackbarData)
                        composer.updateRememberedValue(semanticsBlock)
                    }
                    val semanticsModifier = SemanticsModifierKt.semantics(layerModifier, false, semanticsBlock as Function1<*, *>)
                    val measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                    // The key hash, the resolved locals and the materialized modifier are gathered
                    // before the node starts, then written into it by the Updater calls.
                    val hashCode = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalScope()
                    val materializedModifier = AbsoluteAlignment.materializeModifier(composer, semanticsModifier)
                    val nodeConstructor = ComposeUiNode.Constructor
                    // Emits the Box layout node that hosts the snackbar content
                    composer.startReusableNode()
                    // A new layout node is created only while the composer is inserting; on
                    // recomposition the existing node is reused.
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    // Each set_impl writes its value into the node when inserting or when the
                    // value differs from the one stored last time.
                    Updater.set_impl(composer, measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater.set_impl(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater.set_impl(composer, hashCode, ComposeUiNode.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    Updater.set_impl(composer, materializedModifier, ComposeUiNode.SetModifier)
                    // Invoking content here makes its children attach to this Box. Only content's
                    // own change bits, masked with 0xe, are forwarded.
                    content.invoke(composer, intValue and 0xe)
                    // Closes the node group opened by startReusableNode.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            4 -> {
                val builder = first as `WorkerWrapper$Builder`
                val paneScope = second as ThreePaneScaffoldPaneScopeImpl
                val modifier = third as Modifier
                val value = fourth as PaneAdaptedValue
                // The animated visibility scope is handed to the pane lambda together with the
                // modifier, adapted value and builder.
                val scope = p1 as AnimatedVisibilityScope
                // Wraps the pane in a SaveableStateProvider keyed by the pane role's string form.
                // Saved state is therefore held per role and restored when a pane with that role
                // is composed again.
                val composer = p2 as GapComposer
                (builder.configuration as ThreePaneScaffoldPaneScopeImpl).`$$delegate_0`.saveableStateHolder
                    .SaveableStateProvider(
                        paneScope.paneRole.toString(),
                        Expect_jvmKt.rememberComposableLambda(
                            964932639,
                            `PaneMotionKt$$ExternalSyntheticLambda8`(modifier, value, builder, scope),
                            composer
                        ),
                        composer, 48
                    )
                return unit
            }
            else -> {
                // Reached for every classId other than 0 to 4.
                val scene = first as ThreePaneScaffoldScene
                val entry = second as NavEntry<*>
                val entry1 = third as NavEntry<*>
                val function = fourth as Function3<*, *, *, *>
                val paneScope = p1 as ThreePaneScaffoldPaneScopeImpl
                val composer = p2 as GapComposer
                // An AutoMigration_19_20 built with 3 becomes the provided value of
                // LocalListDetailSceneScope.
                val migration = AutoMigration_19_20(3)
                // MainActivityLambda16 receives the pane scope, scene, both entries and function,
                // and it runs with that local in place. The fixed key lets
                // rememberComposableLambda reuse one lambda instance across recompositions.
                Updater.CompositionLocalProvider(
                    ListDetailSceneScopeKt.LocalListDetailSceneScope.`defaultProvidedValue$runtime`(migration),
                    Expect_jvmKt.rememberComposableLambda(
                        -1932751810,
                        MainActivityLambda16(paneScope, scene, entry, entry1, function),
                        composer
                    ),
                    composer, 56
                )
                return unit
            }
        }
    }
}
