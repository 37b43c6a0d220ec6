/*
 * Packs three Compose content callbacks into one three-argument function, chosen by classId. Case
 * 0 shows the drafts list, or a centred "No drafts" message when the list is empty. Case 1 draws a
 * NavEntry's content inside a scaffold pane, and falls back to the given pane content when there
 * is no entry. The else case lays out the add-account screen in a Box, showing a provider picker
 * until a provider is set and then a password form. The composable cases emit their Box layout
 * nodes directly through the composer, and keep callbacks in remembered slots so unchanged inputs
 * reuse the same lambda instance.
 */
package com.calrivik.email

import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.`TooltipKt$$ExternalSyntheticLambda5`
import androidx.compose.material3.adaptive.layout.ThreePaneScaffoldPaneScopeImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.PersistentCompositionLocalHashMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.DpKt
import androidx.datastore.core.`SimpleActor$$ExternalSyntheticLambda0`
import androidx.navigation3.runtime.NavEntry
import com.calrivik.email.data.ProviderPreset
import com.calrivik.email.ui.AddAccountScreenKt

/**
 * Three untyped captured values plus classId. invoke casts them per case, so one slot can hold the
 * drafts state, a NavEntry or a ProviderPreset depending on classId.
 */
class MainActivityLambda42
    constructor(
        private val field0: Any?,
        private val field1: Any?,
        private val field2: Any?,
        private val classId: Int,
    ) : Function3<Any?, Any?, Any?, Any?> {
        operator override fun invoke(
            p1: Any?,
            p2: Any?,
            p3: Any?,
        ): Any? {
            // Composer.Empty is what rememberedValue returns when nothing has been remembered yet.
            // Both remember blocks compare against it by identity to detect first composition.
            val empty = Composer.Companion.Empty
            return when (classId) {
                0 ->
                    run {
                        val drafts = field0 as State<*>
                        val onOpen = field1 as Function1<*, *>
                        val model = field2 as EmailViewModel
                        val innerPadding = p1 as PaddingValues
                        val composer = p2 as GapComposer
                        var changed = p3 as Int
                        // When the caller's flags don't say whether innerPadding changed, the
                        // composer is asked. The answer is stored in the same bits before the skip
                        // check: 4 if changed, 2 if not.
                        if ((changed and 6) == 0) {
                            changed = changed or (if (composer.changed(innerPadding)) 4 else 2)
                        }
                        if (composer.shouldExecute((changed and 0x13) != 18, changed and 1)) {
                            // An empty list shows a centred text in a Box instead of an empty
                            // LazyColumn.
                            if ((drafts.value as List<*>).isEmpty()) {
                                composer.startReplaceGroup(-1295736435)
                                val modifier: Modifier = OffsetKt.padding(SizeKt.FillWholeMaxSize, innerPadding)
                                val measurePolicy: MeasurePolicy =
                                    BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.Center, false)
                                // The Box is emitted by hand. The node is started with
                                // startReusableNode, created on first insertion or reused when
                                // recomposing, and then given its measure policy, composition
                                // locals, key hash and modifier in that order.
                                val keyHash = java.lang.Long.hashCode(composer.compositeKeyHashCode)
                                val locals: PersistentCompositionLocalHashMap = composer.currentCompositionLocalScope()
                                val materialized: Modifier = AbsoluteAlignment.materializeModifier(composer, modifier)
                                val nodeConstructor = ComposeUiNode.Companion.Constructor
                                composer.startReusableNode()
                                if (composer.inserting) {
                                    composer.createNode(nodeConstructor)
                                } else {
                                    composer.useNode()
                                }
                                Updater.set_impl(composer, measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                                Updater.set_impl(composer, locals, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                                Updater.set_impl(composer, keyHash, ComposeUiNode.Companion.SetCompositeKeyHash)
                                Updater.reconcile_impl(composer, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
                                Updater.set_impl(composer, materialized, ComposeUiNode.Companion.SetModifier)
                                TextKt.Text_Nvy7gAk(
                                    "No drafts",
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
                                    6,
                                    0,
                                    262142,
                                )
                                // end(true) closes the layout node and end(false) closes the
                                // replace group, so these calls mirror the starts in reverse
                                // order.
                                composer.end(true)
                                composer.end(false)
                            } else {
                                composer.startReplaceGroup(-1295541724)
                                val modifier: Modifier = OffsetKt.padding(SizeKt.FillWholeMaxSize, innerPadding)
                                // Using or instead of || makes all three change checks run every
                                // time, so the slots they read stay in step even when an earlier
                                // check already reports a change. The content lambda is rebuilt
                                // only on a change or on first composition. Otherwise the
                                // remembered instance is passed again.
                                val invalid =
                                    composer.changed(drafts) or composer.changed(onOpen) or
                                        composer.changedInstance(model)
                                var content = composer.rememberedValue()
                                if (invalid || content === empty) {
                                    content = `SimpleActor$$ExternalSyntheticLambda0`(drafts, onOpen, model, 27)
                                    composer.updateRememberedValue(content)
                                }
                                DpKt.LazyColumn(
                                    0,
                                    510,
                                    null,
                                    null,
                                    null,
                                    null,
                                    null,
                                    composer,
                                    null,
                                    modifier,
                                    content as Function1<*, *>,
                                    false,
                                )
                                composer.end(false)
                            }
                        } else {
                            composer.skipToGroupEnd()
                        }
                        Unit
                    }

                // Shows the entry's content, or the default pane content when there is no entry.
                1 ->
                    run {
                        val entry = field0 as NavEntry<*>?
                        val paneContent = field1 as Function3<Any?, Any?, Any?, Any?>
                        val scope = field2 as ThreePaneScaffoldPaneScopeImpl
                        val composer = p2 as GapComposer
                        // shown records whether the entry was drawn. A null entry leaves it null,
                        // which selects the fallback below.
                        val shown: Unit?
                        if (entry == null) {
                            composer.startReplaceGroup(-87731086)
                            composer.end(false)
                            shown = null
                        } else {
                            composer.startReplaceGroup(-2081040017)
                            entry.Content(0, composer)
                            composer.end(false)
                            shown = Unit
                        }
                        // The fallback call runs inside its own group. The drawn case opens an
                        // empty group under a different key, so either outcome leaves exactly one
                        // group here, and the single end below closes it.
                        if (shown == null) {
                            composer.startReplaceGroup(-2081039591)
                            paneContent.invoke(scope, composer, 0)
                        } else {
                            composer.startReplaceGroup(-2081040366)
                        }
                        composer.end(false)
                        Unit
                    }

                else ->
                    run {
                        val provider = field0 as ProviderPreset?
                        val secondStage = field1 as MutableState<*>
                        val onBack = field2 as Function0<*>
                        val innerPadding = p1 as PaddingValues
                        val composer = p2 as GapComposer
                        var changed = p3 as Int
                        if ((changed and 6) == 0) {
                            changed = changed or (if (composer.changed(innerPadding)) 4 else 2)
                        }
                        if (composer.shouldExecute((changed and 0x13) != 18, changed and 1)) {
                            // Padding is applied first and fill-size second, the reverse of case
                            // 0. The Box places its child at the top start.
                            val modifier: Modifier =
                                OffsetKt.padding(Modifier, innerPadding).then(SizeKt.FillWholeMaxSize)
                            val measurePolicy: MeasurePolicy =
                                BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.TopStart, false)
                            val keyHash = java.lang.Long.hashCode(composer.compositeKeyHashCode)
                            val locals: PersistentCompositionLocalHashMap = composer.currentCompositionLocalScope()
                            val materialized: Modifier = AbsoluteAlignment.materializeModifier(composer, modifier)
                            val nodeConstructor = ComposeUiNode.Companion.Constructor
                            composer.startReusableNode()
                            if (composer.inserting) {
                                composer.createNode(nodeConstructor)
                            } else {
                                composer.useNode()
                            }
                            Updater.set_impl(composer, measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                            Updater.set_impl(composer, locals, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                            Updater.set_impl(composer, keyHash, ComposeUiNode.Companion.SetCompositeKeyHash)
                            Updater.reconcile_impl(composer, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
                            Updater.set_impl(composer, materialized, ComposeUiNode.Companion.SetModifier)
                            // With no provider the picker is shown. Its callback is remembered and
                            // rebuilt only when the secondStage state object changes, and it is
                            // given that state.
                            if (provider == null) {
                                composer.startReplaceGroup(541999551)
                                val stateChanged = composer.changed(secondStage)
                                var onPick = composer.rememberedValue()
                                if (stateChanged || onPick === empty) {
                                    onPick = `TooltipKt$$ExternalSyntheticLambda5`(secondStage, 25)
                                    composer.updateRememberedValue(onPick)
                                }
                                AddAccountScreenKt.ProviderPicker(onPick as Function1<*, *>, composer, 0)
                                composer.end(false)
                            } else {
                                // With a provider, the password form gets the provider and onBack
                                // directly, and nothing is remembered.
                                composer.startReplaceGroup(542094163)
                                AddAccountScreenKt.PasswordForm(provider, onBack, composer, 0)
                                composer.end(false)
                            }
                            // Closes the Box node opened above, after the inner replace group has
                            // been ended.
                            composer.end(true)
                        } else {
                            composer.skipToGroupEnd()
                        }
                        Unit
                    }
            }
        }
    }
