/*
 * Holds five captured values and runs one of three composable bodies chosen by classId, each
 * taking an argument, a GapComposer and change flags. Case 0 lays out a LazyColumn inside the
 * given padding. Case 1 emits three dropdown menu items that all route through one remembered
 * action. Any other classId provides a navigation result registry and a snackbar host state as
 * composition locals around a nested composable. The fields are untyped and their meaning changes
 * per case, so each branch casts them back; the first constructor always fixes classId at 1, and
 * the second accepts any value.
 */
package com.calrivik.email

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.`Arrangement$$ExternalSyntheticLambda0`
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.AndroidMenu_androidKt
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.adaptive.navigation3.ListDetailSceneStrategy
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpKt
import com.calrivik.library.util.NavBackStack
import com.calrivik.library.util.NavResultRegistry
import com.calrivik.library.util.NavigationKt

// Several composable lambdas share this class; classId selects which body runs.
class MainActivityLambda54 : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Picks the branch in invoke: 0 and 1 are matched explicitly, and every other value takes the
     * composition-local branch.
     */
    @JvmField val classId: Int
    /**
     * The five captured slots are typed Any? because each branch reads them differently: in case 0
     * message is cast to a Function3 and context to a Function2, and in the last case model is a
     * SnackbarHostState.
     */
    @JvmField val model: Any?
    @JvmField val message: Any?
    @JvmField val context: Any?
    @JvmField val deleteMessage: Any?
    @JvmField val isThreadView: Any?

    constructor(model: EmailViewModel, message: EmailMessage, context: Context, deleteMessage: Function0<*>, isThreadView: MutableState<*>) {
        // This constructor always selects case 1, whose casts expect exactly the types taken here.
        classId = 1
        this.model = model
        this.message = message
        this.context = context
        this.deleteMessage = deleteMessage
        this.isThreadView = isThreadView
    }

    /**
     * The caller must pass values whose runtime types match the casts in the branch that classId
     * selects, or the casts in invoke fail.
     */
    constructor(isThreadView: Any?, model: Any?, deleteMessage: Any?, message: Any?, context: Function<*>, classId: Int) {
        this.classId = classId
        this.isThreadView = isThreadView
        this.model = model
        this.deleteMessage = deleteMessage
        this.message = message
        this.context = context
    }

    override fun invoke(arg: Any?, composerArg: Any?, flagsArg: Any?): Any? {
        // rememberedValue returns this sentinel when nothing is stored yet at the current slot;
        // each branch compares against it to decide whether to build and store a fresh lambda.
        val empty = Composer.Companion.Empty
        when (classId) {
            0 -> {
                val state = isThreadView as MutableState<*>
                val viewModel = model as EmailViewModel
                val function = deleteMessage as Function0<*>
                val function1 = message as Function3<*, *, *, *>
                val function2 = context as Function2<*, *, *>
                val values = arg as PaddingValues
                val composer = composerArg as GapComposer
                var flags = flagsArg as Int
                // Bits 2 and 4 both clear means the caller did not report whether the padding
                // changed, so the composer is asked: 4 marks it changed, 2 marks it unchanged.
                if ((flags and 6) == 0) {
                    flags = flags or if (composer.changed(values)) 4 else 2
                }
                // Masking with 0x13 keeps the values 1, 2 and 16; only the result 18 (padding
                // unchanged, 16 set, 1 clear) passes false and lets the composer skip. For
                // example, flags 0 with equal padding becomes 2, and 2 and 0x13 is 2, not 18, so
                // the body runs.
                if (composer.shouldExecute((flags and 0x13) != 18, flags and 1)) {
                    // The list is inset by the incoming padding, then fills all available size,
                    // with items spaced 8 dp apart.
                    val modifier = OffsetKt.padding(Modifier.Companion, values)
                        .then(SizeKt.FillWholeMaxSize)
                    val contentPadding = OffsetKt.`PaddingValues_a9UjIt4$default`(7, 16.0f)
                    val arrangement = Arrangement.SpacedAligned(8.0f, `Arrangement$$ExternalSyntheticLambda0`(0))
                    // All five captures feed the item-content lambda, so a change to any of them
                    // rebuilds it; otherwise the stored lambda is reused and LazyColumn receives
                    // the same instance.
                    val invalid = composer.changed(state) or composer.changedInstance(viewModel) or
                        composer.changed(function) or composer.changed(function1) or composer.changed(function2)
                    var remembered = composer.rememberedValue()
                    if (invalid || remembered === empty) {
                        val lambda = MainActivityLambda1(state, viewModel, function, function1, function2)
                        composer.updateRememberedValue(lambda)
                        remembered = lambda
                    }
                    DpKt.LazyColumn(24960, 490, null, null, arrangement, contentPadding, null, composer, null, modifier,
                        remembered as Function1<*, *>, false)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                val viewModel = model as EmailViewModel
                val emailMessage = message as EmailMessage
                val ctx = context as Context
                val function = deleteMessage as Function0<*>
                val state = isThreadView as MutableState<*>
                val composer = composerArg as GapComposer
                val flags = flagsArg as Int
                // This branch ignores arg and never asks whether it changed, so it tests the
                // values 16 and 1 instead of the padding bits used by the other branches.
                if (composer.shouldExecute((flags and 0x11) != 16, flags and 1)) {
                    // The view model, message and context are compared as instances; state is not
                    // part of this check, so a different state object alone does not rebuild the
                    // action.
                    val invalid = composer.changedInstance(viewModel) or composer.changedInstance(emailMessage) or
                        composer.changedInstance(ctx) or composer.changed(function)
                    var remembered = composer.rememberedValue()
                    if (invalid || remembered === empty) {
                        val lambda = MainActivityLambda1(viewModel, emailMessage, ctx, function, state, 0)
                        composer.updateRememberedValue(lambda)
                        remembered = lambda
                    }
                    val onAction = remembered as Function1<*, *>

                    // Each menu item keeps its own remembered click lambda. Remembered slots are
                    // positional, so these three reads must stay in this order and must all run on
                    // every execution.
                    val firstChanged = composer.changed(onAction)
                    var firstClick = composer.rememberedValue()
                    if (firstChanged || firstClick === empty) {
                        // All three items wrap the same onAction; only the second argument (0, 8
                        // and 9 across the three items) differs between their clicks.
                        firstClick = MainActivityLambda2(onAction, 0)
                        composer.updateRememberedValue(firstClick)
                    }
                    AndroidMenu_androidKt.DropdownMenuItem(EmailManagerKt.`_lambda$_1415381646`, firstClick as Function0<*>,
                        null, false, null, null, composer, 6)

                    val secondChanged = composer.changed(onAction)
                    var secondClick = composer.rememberedValue()
                    if (secondChanged || secondClick === empty) {
                        secondClick = MainActivityLambda2(onAction, 8)
                        composer.updateRememberedValue(secondClick)
                    }
                    AndroidMenu_androidKt.DropdownMenuItem(EmailManagerKt.`_lambda$_275501029`, secondClick as Function0<*>,
                        null, false, null, null, composer, 6)

                    val thirdChanged = composer.changed(onAction)
                    var thirdClick = composer.rememberedValue()
                    if (thirdChanged || thirdClick === empty) {
                        thirdClick = MainActivityLambda2(onAction, 9)
                        composer.updateRememberedValue(thirdClick)
                    }
                    AndroidMenu_androidKt.DropdownMenuItem(EmailManagerKt.`lambda$627714810`, thirdClick as Function0<*>,
                        null, false, null, null, composer, 6)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // In this branch the slots hold navigation objects: isThreadView is the result
                // registry, model the snackbar state, deleteMessage the scene strategy, message
                // the back stack, and context a callback.
                val registry = isThreadView as NavResultRegistry
                val snackbarHostState = model as SnackbarHostState
                val strategy = deleteMessage as ListDetailSceneStrategy<*>
                val stack = message as NavBackStack<*>
                val function = context as Function1<*, *>
                val values = arg as PaddingValues
                val composer = composerArg as GapComposer
                var flags = flagsArg as Int
                if ((flags and 6) == 0) {
                    flags = flags or if (composer.changed(values)) 4 else 2
                }
                if (composer.shouldExecute((flags and 0x13) != 18, flags and 1)) {
                    // Everything composed inside sees the registry and the snackbar state. The
                    // inner lambda, built over the padding, strategy, stack and callback, is
                    // remembered under a fixed key.
                    Updater.CompositionLocalProvider(
                        arrayOf<ProvidedValue<*>>(
                            NavigationKt.LocalNavResultRegistry.`defaultProvidedValue$runtime`(registry),
                            NavigationKt.LocalSnackbarHostState.`defaultProvidedValue$runtime`(snackbarHostState)
                        ),
                        Expect_jvmKt.rememberComposableLambda(1315692916,
                            MainActivityLambda16(values, strategy, stack, function), composer),
                        composer, 48)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
