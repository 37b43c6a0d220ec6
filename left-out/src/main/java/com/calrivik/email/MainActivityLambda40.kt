/*
 * Packs several Compose callbacks into one two-argument function whose behaviour is chosen by
 * classId. Case 0 renders ComposerScreen from the captured draft values. Case 1 classifies one
 * scaffold pane per call by comparing its previous and current adapted value, and case 2 picks
 * enter motions for entering panes. The else case draws one of three top app bars. Cases 1 and 2
 * share IntRef ranges, a motion-type array and a motion list. Case 2 reads the ranges and types
 * that case 1 writes, so when both get the same objects, every pane has to be classified before
 * any enter motion is chosen.
 */
package com.calrivik.email

import androidx.compose.material3.AppBarKt
import androidx.compose.material3.`ButtonKt$$ExternalSyntheticLambda5`
import androidx.compose.material3.adaptive.layout.PaneAdaptedValue
import androidx.compose.material3.adaptive.layout.PaneMotion
import androidx.compose.material3.adaptive.layout.ThreePaneScaffoldRole
import androidx.compose.material3.adaptive.layout.ThreePaneScaffoldValue
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.Expect_jvmKt
import com.calrivik.library.ui.IconsKtLambda18
import java.io.Serializable
import kotlin.jvm.internal.Ref

/**
 * Holds up to eight captured values in untyped fields plus classId, and invoke casts them back to
 * the types each case expects. What a field means therefore depends entirely on which constructor
 * set classId, and a mismatched value fails with a ClassCastException at the cast inside invoke.
 */
class MainActivityLambda40
    private constructor(
        private val classId: Int,
        private val field0: Any?,
        private val field1: Any?,
        private val field2: Any?,
        private val field3: Any?,
        private val field4: Any?,
        private val field5: Any?,
        private val field6: Any?,
        private val field7: Any?,
    ) : Function2<Any?, Any?, Any?> {
        // Fills case 0 with fields in parameter order, which is the order invoke reads them back
        // for ComposerScreen.
        constructor(
            composerValue: EmailViewModel,
            clicked: String,
            sendingFrom: String,
            selectedToEmails: String,
            selectedCcEmails: String,
            selectedBccEmails: String,
            proposedDraftId: Long?,
            onDismiss: () -> Unit,
            marker: Int,
        ) : this(
            classId = 0,
            field0 = composerValue,
            field1 = clicked,
            field2 = sendingFrom,
            field3 = selectedToEmails,
            field4 = selectedCcEmails,
            field5 = selectedBccEmails,
            field6 = proposedDraftId,
            field7 = onDismiss,
        )

        // Sets classId 3, which no case names, so invoke takes the else branch. The model goes
        // into field0 and settings into field1, the reverse of the parameter order. That matches
        // the reads in the else branch, where field0 is the model and field1 is treated as the
        // selection.
        constructor(
            settings: MutableState<*>,
            composerValue: EmailViewModel,
            expand: MutableState<*>,
            account: MutableState<*>,
            sendingFrom: MutableState<*>,
            to: MutableState<*>,
            cc: MutableState<*>,
            onSettings: () -> Unit,
        ) : this(
            classId = 3,
            field0 = composerValue,
            field1 = settings,
            field2 = expand,
            field3 = account,
            field4 = sendingFrom,
            field5 = to,
            field6 = cc,
            field7 = onSettings,
        )

        // Generic form where the caller chooses classId, used for the pane motion cases. Its
        // declared types are wider than the IntRef, BooleanRef, array and list casts that cases 1
        // and 2 perform, so a wrong argument is only caught when invoke casts it.
        constructor(
            field0: Serializable,
            field1: Any?,
            field2: Any?,
            field3: Ref.IntRef,
            field4: Serializable,
            field5: ArrayList<*>,
            field6: Serializable,
            field7: Serializable,
            classId: Int,
        ) : this(
            classId = classId,
            field0 = field0,
            field1 = field1,
            field2 = field2,
            field3 = field3,
            field4 = field4,
            field5 = field5,
            field6 = field6,
            field7 = field7,
        )

        // p1 and p2 mean different things per case: composer and changed flags for the composable
        // cases, and pane index and role for the pane cases. Case 2 reads only the index from p1.
        // Every branch returns Unit.
        operator override fun invoke(
            p1: Any?,
            p2: Any?,
        ): Any? =
            when (classId) {
                0 ->
                    run {
                        // The composer comes from p1, but p2 is ignored. The changed flags passed
                        // on are computed from a fixed value by Updater.updateChangedFlags rather
                        // than taken from the caller.
                        ComposerScreen(
                            field0 as EmailViewModel,
                            field1 as String,
                            field2 as String,
                            field3 as String,
                            field4 as String,
                            field5 as String,
                            field6 as Long?,
                            field7 as () -> Unit,
                            p1 as GapComposer,
                            Updater.updateChangedFlags(9),
                        )
                        Unit
                    }

                // Classifies each pane: 0 hidden, 1 exiting, 2 entering, 3 staying shown; tracks index ranges.
                1 ->
                    run {
                        // Both types and motions are written at index, so both must already hold a
                        // slot for every pane index passed in; otherwise the array write or
                        // ArrayList.set throws.
                        val types = field0 as Array<PaneMotion.Type>
                        val previousValue = field1 as ThreePaneScaffoldValue
                        val currentValue = field2 as ThreePaneScaffoldValue
                        val firstShown = field3 as Ref.IntRef
                        val lastShown = field4 as Ref.IntRef
                        val motions = field5 as ArrayList<Any?>
                        val firstEntering = field6 as Ref.IntRef
                        val lastEntering = field7 as Ref.IntRef
                        val index = p1 as Int
                        val role = p2 as ThreePaneScaffoldRole
                        // The same role is looked up in both scaffold values. Only whether each
                        // value equals Hidden matters here, not which non-hidden value it is.
                        val previous: PaneAdaptedValue = previousValue.get(role)
                        val current: PaneAdaptedValue = currentValue.get(role)
                        val hidden = PaneAdaptedValue.Companion.Hidden
                        val wasHidden = previous == hidden
                        val isHidden = current == hidden
                        // Starting at 1 is what covers shown-to-hidden. In that case wasHidden is
                        // false and isHidden is true, so the middle branch is entered, but its
                        // nested check fails and the value stays 1.
                        var motionType = 1
                        if (!wasHidden && !isHidden) {
                            motionType = 3
                        } else if (!wasHidden || !isHidden) {
                            if (wasHidden || !isHidden) {
                                // Reached only when exactly one side is hidden and it is the
                                // previous one. For example, previous Hidden with any non-hidden
                                // current value gives wasHidden true and isHidden false, so the
                                // pane gets 2.
                                if (wasHidden && !isHidden) {
                                    motionType = 2
                                } else {
                                    motionType = 0
                                }
                            }
                        } else {
                            motionType = 0
                        }
                        types[index] = PaneMotion.Type(motionType)
                        // A pane that stays shown widens the shown range and gets AnimateBounds
                        // right away. An entering pane only widens the entering range, because its
                        // motion depends on its neighbours and is chosen in case 2. Exiting and
                        // hidden panes touch neither the ranges nor motions.
                        if (motionType == 3) {
                            firstShown.element = Math.min(firstShown.element, index)
                            lastShown.element = Math.max(lastShown.element, index)
                            motions.set(index, PaneMotion.Companion.AnimateBounds)
                        } else if (motionType == 2) {
                            firstEntering.element = Math.min(firstEntering.element, index)
                            lastEntering.element = Math.max(lastEntering.element, index)
                        }
                        Unit
                    }

                // Picks the enter motion of an entering pane from the panes on either side of it.
                2 ->
                    run {
                        val firstShown = field0 as Ref.IntRef
                        val lastShown = field1 as Ref.IntRef
                        val firstEntering = field2 as Ref.IntRef
                        val lastEntering = field3 as Ref.IntRef
                        val types = field4 as Array<PaneMotion.Type>
                        val motions = field5 as ArrayList<Any?>
                        val skipEnterFromRight = field6 as Ref.BooleanRef
                        val skipEnterFromLeft = field7 as Ref.BooleanRef
                        val index = p1 as Int
                        // The comparisons are strict, so a pane never counts as its own neighbour.
                        // Example with three panes, where pane 0 stays shown and pane 2 enters:
                        // firstShown and lastShown are 0, and firstEntering and lastEntering are
                        // 2. For index 2, shownBefore is true and the other three are false, so
                        // nothingOnRight is true and nothingOnLeft is false.
                        val shownBefore = firstShown.element < index
                        val shownAfter = lastShown.element > index
                        val enteringBefore = firstEntering.element < index
                        val enteringAfter = lastEntering.element > index
                        val nothingOnRight = !shownAfter && !enteringAfter
                        var nothingOnLeft = true
                        if (shownBefore || enteringBefore) {
                            nothingOnLeft = false
                        }
                        // Only panes that case 1 marked as entering get a motion here; the others
                        // keep what case 1 set. In the example, pane 2 gets EnterFromRight, or
                        // EnterFromRightDelayed if skipEnterFromRight is set. Right is tried
                        // before left, so a pane with nothing on either side enters from the right
                        // unless that is skipped, and a pane with neighbours on both sides falls
                        // through to EnterWithExpand.
                        if (types[index].value == 2) {
                            motions.set(
                                index,
                                if (nothingOnRight && !skipEnterFromRight.element) {
                                    PaneMotion.Companion.EnterFromRight
                                } else if (nothingOnLeft && !skipEnterFromLeft.element) {
                                    PaneMotion.Companion.EnterFromLeft
                                } else if (nothingOnRight) {
                                    PaneMotion.Companion.EnterFromRightDelayed
                                } else if (nothingOnLeft) {
                                    PaneMotion.Companion.EnterFromLeftDelayed
                                } else {
                                    PaneMotion.Companion.EnterWithExpand
                                },
                            )
                        }
                        Unit
                    }

                else ->
                    run {
                        // The fields are read by position. field1 is treated as the selection set,
                        // and field4 and field5 as the search flag and search query, so the
                        // classId 3 constructor has to store its states in this order.
                        val selection = field1 as State<*>
                        val model = field0 as EmailViewModel
                        val expand = field2 as State<*>
                        val account = field3 as State<*>
                        val searching = field4 as MutableState<*>
                        val searchQuery = field5 as MutableState<*>
                        val cc = field6 as State<*>
                        val onSettings = field7 as Function0<*>
                        val composer = p1 as GapComposer
                        val changed = p2 as Int
                        // The low bits of changed decide whether this call may skip. When
                        // shouldExecute returns false, skipToGroupEnd keeps the bar composed last
                        // time.
                        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                            // Selection takes priority over search, so a non-empty selection shows
                            // the selection bar even while searching is true. Each of the three
                            // bars sits in its own replace group with a distinct key, so switching
                            // bars replaces the group's content instead of reusing another bar's
                            // slots.
                            if (!(selection.value as Set<*>).isEmpty()) {
                                composer.startReplaceGroup(-211021269)
                                AppBarKt.TopAppBar_gNPyAyM(
                                    Expect_jvmKt.rememberComposableLambda(
                                        -1149050310,
                                        MainActivityLambda30(selection, 1),
                                        composer,
                                    ),
                                    null,
                                    Expect_jvmKt.rememberComposableLambda(
                                        -246129732,
                                        EmailViewModelLambda1(model, 4),
                                        composer,
                                    ),
                                    Expect_jvmKt.rememberComposableLambda(
                                        -57052635,
                                        MainActivityLambda85(expand, account, selection, model, 0),
                                        composer,
                                    ),
                                    0.0f,
                                    null,
                                    null,
                                    null,
                                    composer,
                                    3462,
                                    498,
                                )
                                composer.end(false)
                            } else if (searching.value as Boolean) {
                                // searching must hold a Boolean. This bar passes the model with
                                // the query state to one lambda, and the model with the searching
                                // state to another.
                                composer.startReplaceGroup(-209836325)
                                AppBarKt.TopAppBar_gNPyAyM(
                                    Expect_jvmKt.rememberComposableLambda(
                                        914565233,
                                        MainActivityLambda86(model, searchQuery, 0),
                                        composer,
                                    ),
                                    null,
                                    Expect_jvmKt.rememberComposableLambda(
                                        1037846899,
                                        MainActivityLambda86(model, searching, 1),
                                        composer,
                                    ),
                                    null,
                                    0.0f,
                                    null,
                                    null,
                                    null,
                                    composer,
                                    390,
                                    506,
                                )
                                composer.end(false)
                            } else {
                                // The default bar builds its lambdas from expand and cc, from
                                // onSettings, and from searching. searching is the same state the
                                // branch above tests.
                                composer.startReplaceGroup(-209238552)
                                AppBarKt.TopAppBar_gNPyAyM(
                                    Expect_jvmKt.rememberComposableLambda(
                                        141884241,
                                        `ButtonKt$$ExternalSyntheticLambda5`(26, expand, cc),
                                        composer,
                                    ),
                                    null,
                                    Expect_jvmKt.rememberComposableLambda(
                                        133885267,
                                        IconsKtLambda18(onSettings, 7, 0.toByte()),
                                        composer,
                                    ),
                                    Expect_jvmKt.rememberComposableLambda(
                                        -80442884,
                                        MainActivityLambda90(searching, 0),
                                        composer,
                                    ),
                                    0.0f,
                                    null,
                                    null,
                                    null,
                                    composer,
                                    3462,
                                    498,
                                )
                                composer.end(false)
                            }
                        } else {
                            composer.skipToGroupEnd()
                        }
                        Unit
                    }
            }
    }
