/*
 * Bundles several unrelated one-argument callbacks into one function class: five untyped slots are
 * filled at construction and cast back inside invoke according to classId. The branches snooze an
 * email message, register an activity result launcher and replay any result already waiting for
 * its key, fold queued mouse-wheel deltas into a scroll target, draw a text cursor bar, fill in a
 * text input request, build a back-stack disposal handle, and add a message list to a lazy list.
 * Instances share no state. If the slot contents do not match classId, the casts throw
 * ClassCastException only when invoke runs.
 */
package com.calrivik.email

import android.content.Context
import android.graphics.Paint
import android.os.Build
import android.os.Parcelable
import android.widget.Toast
import androidx.activity.`ComponentActivity$activityResultRegistry$1`
import androidx.activity.`OnBackPressedDispatcher$OnBackPressedEventInput$$ExternalSyntheticLambda0`
import androidx.activity.compose.ActivityResultLauncherHolder
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.`ActivityResultRegistry$register$3`
import androidx.compose.foundation.gestures.ForEachGestureKt
import androidx.compose.foundation.gestures.MouseWheelScrollingLogic
import androidx.compose.foundation.gestures.ScrollingLogic
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.input.internal.AndroidLegacyPlatformTextInputServiceAdapter
import androidx.compose.foundation.text.input.internal.CursorAnimationState
import androidx.compose.foundation.text.input.internal.LegacyTextInputMethodRequest
import androidx.compose.material3.`AppBarKt$$ExternalSyntheticLambda1`
import androidx.compose.runtime.`Latch$await$2$2`
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.pointer.util.VelocityTracker1D
import androidx.compose.ui.node.HitTestResultKt
import androidx.compose.ui.node.LayoutNodeDrawScope
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.platform.ViewConfiguration
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.DpKt
import androidx.compose.ui.window.`AndroidPopup_androidKt$Popup$2$1$invoke$$inlined$onDispose$1`
import androidx.compose.ui.window.Api33Impl
import androidx.datastore.core.`SimpleActor$$ExternalSyntheticLambda0`
import androidx.emoji2.text.EmojiProcessor
import androidx.navigation3.runtime.`DecoratedNavEntriesKt$PrepareBackStack$lambda$2$0$0$$inlined$onDispose$1`
import kotlin.jvm.internal.Ref
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.round

// One function object shared by several call sites; classId selects the behaviour.
class MainActivityLambda1(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val fifth: Any?,
    @JvmField val classId: Int
) : (Any?) -> Any? {

    /**
     * Stores viewModel, loadThread, getThreadState, onBack and messagesState in the first through
     * fifth slots, in that order, with classId 6. No branch matches 6, so these instances always
     * take the final else branch, which casts the slots back in this same order.
     */
    constructor(
        messagesState: MutableState<*>,
        viewModel: EmailViewModel,
        onBack: Function0<*>,
        loadThread: Function3<*, *, *, *>,
        getThreadState: Function2<*, *, *>
    ) : this(viewModel, loadThread, getThreadState, onBack, messagesState, 6)

    /**
     * Stores oldAlwaysExecutePopExitOnPrepare in the fourth slot and lastInteractionReset in the
     * fifth, the reverse of the parameter order. Branch 5 swaps them back before passing them on.
     */
    constructor(
        first: Any?,
        previousEntries: Set<*>,
        toBeDisposed: Set<*>,
        lastInteractionReset: MutableState<*>,
        oldAlwaysExecutePopExitOnPrepare: MutableState<*>
    ) : this(first, previousEntries, toBeDisposed, oldAlwaysExecutePopExitOnPrepare, lastInteractionReset, 5)

    /**
     * The result type depends on the branch: Unit for 0, 3, 4 and the else branch, a Boolean for
     * 2, and the constructed disposal object for 1 and 5.
     */
    override fun invoke(argument: Any?): Any? {
        return when(classId) {
            0 -> {
                val viewModel = first as EmailViewModel
                val message = second as EmailMessage
                val context = third as Context
                val onDone = fourth as () -> Unit
                val showSnoozeSheet = fifth as MutableState<Boolean>

                // The argument must be a Long timestamp. Any other type throws here, before the
                // sheet is hidden.
                val timestamp: Long = argument as Long
                // The sheet is hidden before the snooze call, so it stays closed even if
                // snoozeMessage throws. After the call comes a short toast and then onDone.
                showSnoozeSheet.value = false
                viewModel.snoozeMessage(message.accountEmail, message.folderName, message.id, timestamp)
                Toast.makeText(context, "Snoozed", Toast.LENGTH_SHORT).show()
                onDone()
                Unit
            }
            1 -> {
                val viewModel = first as ActivityResultLauncherHolder
                val registry = second as `ComponentActivity$activityResultRegistry$1`
                val key = third as String
                val contract = fourth as DpKt
                val latestOnResult = fifth as MutableState<*>
                // Results are delivered through currentOnResult.value, read at the moment of
                // delivery. A newer callback stored in the state therefore receives them, not the
                // one that was current when registration ran.
                val layoutInfoEventDisposable = `OnBackPressedDispatcher$OnBackPressedEventInput$$ExternalSyntheticLambda0`(latestOnResult, 1)
                val currentOnResult = layoutInfoEventDisposable.`f$0` as State<*>
                val pendingResults = registry.pendingResults
                val rcToKey = registry.rcToKey
                val parsedPendingResults = registry.parsedPendingResults
                val keyToRc = registry.keyToRc
                // A key that already has a request code keeps it, so registering the same key
                // again reuses the code.
                if (keyToRc[key] == null) {
                    // Draw request codes until one is found that is not in use yet.
                    val requestCodeGenerator = `AppBarKt$$ExternalSyntheticLambda1`(5) as () -> Int
                    // generateSequence calls the generator again for each element, so first stops
                    // at the first code not already in rcToKey.
                    val rc = generateSequence(requestCodeGenerator).first { !rcToKey.containsKey(it) }
                    // Both maps are written together so a code can be looked up by key and a key
                    // by code.
                    rcToKey[rc] = key
                    keyToRc[key] = rc
                }
                // Any earlier callback and contract under this key are replaced.
                registry.keyToCallback[key] = ActivityResultRegistry.CallbackAndContract(layoutInfoEventDisposable, contract)
                // A result parsed before this registration is removed before it is delivered, so
                // it reaches the callback only once.
                if (parsedPendingResults.containsKey(key)) {
                    val parsedPendingResult = parsedPendingResults.getValue(key)
                    parsedPendingResults.remove(key)
                    (currentOnResult.value as (Any?) -> Any?)(parsedPendingResult)
                }

                // On API 34 and above the typed lookup is used. On older versions the untyped
                // Parcelable is kept only if it is an ActivityResult, and otherwise becomes null.
                val pendingResult = if (Build.VERSION.SDK_INT >= 34) {
                    Api33Impl.getParcelable(key, pendingResults) as ActivityResult?
                } else {
                    val parcelable = pendingResults.getParcelable<Parcelable>(key)
                    if (ActivityResult::class.java.isInstance(parcelable)) parcelable as ActivityResult else null
                }
                // The raw result is removed from the bundle before it is parsed with the contract
                // and delivered, so a later registration does not see it again.
                if (pendingResult != null) {
                    pendingResults.remove(key)
                    val parsedPendingResult = contract.parseResult(pendingResult.data, pendingResult.resultCode)
                    (currentOnResult.value as (Any?) -> Any?)(parsedPendingResult)
                }
                // The launcher is stored on the holder, and the object built on the next line is
                // returned as the branch result.
                viewModel.launcher = `ActivityResultRegistry$register$3`(registry, key, contract)
                `AndroidPopup_androidKt$Popup$2$1$invoke$$inlined$onDispose$1`(viewModel, 1)
            }
            2 -> {
                val mouseWheelScrollingLogic = first as MouseWheelScrollingLogic
                val accumulatedDelta = second as Ref.ObjectRef<MouseWheelScrollingLogic.MouseWheelScrollDelta>
                val targetScroll = third as Ref.FloatRef
                val scrollingLogic = fourth as ScrollingLogic
                val keepScrolling = fifth as Ref.BooleanRef
                // The argument is the scroll amount already consumed, which is compared against
                // the new target below.
                val consumed = argument as Float

                // If sumOrNull yields null, none of the refs or trackers are touched and the
                // branch returns false.
                val newDelta = MouseWheelScrollingLogic.sumOrNull(mouseWheelScrollingLogic.channel)
                if (newDelta != null) {
                    val velocityTracker = mouseWheelScrollingLogic.velocityTracker
                    // Each axis goes to its own one-dimensional tracker with the same timestamp.
                    // For example, a value of 0x3F800000_40000000 adds x = 1.0 and y = 2.0.
                    val timeMillis = newDelta.timeMillis
                    // The delta packs x in the high and y in the low 32 bits.
                    val value = newDelta.value
                    (velocityTracker.values as VelocityTracker1D)
                        .addDataPoint(Float.fromBits((value shr 32).toInt()), timeMillis)
                    (velocityTracker.referenceQueue as VelocityTracker1D)
                        .addDataPoint(Float.fromBits((value and 0xffffffffL).toInt()), timeMillis)
                    // The target is computed from the running sum of all deltas, not only from the
                    // latest one.
                    val summedDelta = accumulatedDelta.element.plus(newDelta)
                    accumulatedDelta.element = summedDelta
                    // The summed delta is reversed if the scroll direction requires it, then
                    // projected onto the single scroll axis.
                    targetScroll.element = scrollingLogic.toSingleAxisDeltaFromAngle_k_4lQ0M(
                        scrollingLogic.reverseIfNeeded_MK_Hz9U(summedDelta.value)
                    )
                    // Scrolling continues while the remaining distance, the target minus the
                    // consumed amount, is not judged a low delta.
                    keepScrolling.element = !ForEachGestureKt.`_access$isLowScrollingDelta`(targetScroll.element - consumed)
                }
                newDelta != null
            }
            3 -> {
                val animationState = first as CursorAnimationState
                val offsetMap = second as OffsetMapping
                val textFieldValueState = third as TextFieldValue
                val legacyTextFieldState = fourth as LegacyTextFieldState
                val cursorBrush = fifth as SolidColor
                val scope = argument as LayoutNodeDrawScope
                // The content is drawn first, so the cursor bar is painted on top of it.
                scope.drawContent()
                val canvasDrawScope = scope.canvasDrawScope

                // A cursor alpha of exactly zero skips all cursor drawing, including the creation
                // and setup of the paint.
                val value = animationState.`cursorAlpha$delegate`.floatValue
                if (value != 0f) {
                    // The selection start sits in the high 32 bits.
                    val selection = offsetMap.originalToTransformed((textFieldValueState.selection shr 32).toInt())
                    val result = legacyTextFieldState.layoutResult

                    // Before any layout result exists, the cursor falls back to a zero rect at the
                    // origin.
                    val cursorRect = if (result != null) result.value.getCursorRect(selection) else Rect(0f, 0f, 0f, 0f)
                    // The stroke is 2 dp converted to pixels. Flooring it with a minimum of 1
                    // keeps the width a whole number of pixels.
                    val stroke = scope.toPx_0680j_4(2.0f)
                    // Align the center of the drawn bar to pixel boundaries. If the width of the
                    // stroke in pixels is even, then it should be aligned to the pixel grid, or else
                    // to the pixel center if odd.
                    val strokeWidth = max(floor(stroke), 1f)
                    // The canvas width is read from the high 32 bits of the packed size.
                    val canvasWidth = Float.fromBits((canvasDrawScope.getSize_NH_jbRc() shr 32).toInt())
                    // The bar's center is clamped so the whole stroke stays inside the canvas.
                    // Because coerceAtLeast runs last, the left margin wins when the canvas is
                    // narrower than the stroke.
                    val cursorX = (cursorRect.left + (strokeWidth / 2)).coerceAtMost(canvasWidth - (strokeWidth / 2))
                        .coerceAtLeast(strokeWidth / 2)
                        .let {
                            // With width 2 and left 10.3, the center is 11.3, which rounds to 11.
                            // With width 3 and left 10.3, the center is 11.8, which becomes floor
                            // 11 plus 0.5, giving 11.5.
                            if (strokeWidth.toInt() % 2 == 1) floor(it) + 0.5f else round(it)
                        }

                    // Offsets pack x in the high and y in the low 32 bits.
                    val start = (cursorX.toRawBits().toLong() shl 32) or
                        (cursorRect.top.toRawBits().toLong() and 0xffffffffL)
                    // Start and end share the same x, so the line drawn is vertical, running from
                    // the top to the bottom of the cursor rect.
                    val end = (cursorX.toRawBits().toLong() shl 32) or
                        (cursorRect.bottom.toRawBits().toLong() and 0xffffffffL)
                    val canvas = canvasDrawScope.drawParams.canvas
                    var strokePaint = canvasDrawScope.strokePaint
                    // The paint is created once and cached on canvasDrawScope for later draws. Its
                    // style is set only at creation time.
                    if (strokePaint == null) {
                        strokePaint = ColorKt.Paint()
                        strokePaint.setStyle_k9PVt8s(1)
                        canvasDrawScope.strokePaint = strokePaint
                    }
                    // Every property below is compared before it is set, so a cached paint that
                    // already matches is not written again.
                    val internalPaint = strokePaint.internalPaint as Paint
                    // The brush is applied together with the cursor alpha, so a fading cursor
                    // draws as a fading bar.
                    cursorBrush.applyTo_Pq9zytI(value, canvasDrawScope.getSize_NH_jbRc(), strokePaint)
                    if (strokePaint.internalColorFilter != null) {
                        strokePaint.setColorFilter(null)
                    }
                    if (strokePaint._blendMode != 3) {
                        strokePaint.setBlendMode_s9anfk8(3)
                    }
                    if (internalPaint.strokeWidth != strokeWidth) {
                        strokePaint.setStrokeWidth(strokeWidth)
                    }
                    if (internalPaint.strokeMiter != 4.0f) {
                        internalPaint.strokeMiter = 4.0f
                    }
                    if (strokePaint.getStrokeCap_KaPHkGw() != 0) {
                        strokePaint.setStrokeCap_BeK7IIE(0)
                    }
                    if (strokePaint.getStrokeJoin_LxFBmk8() != 0) {
                        strokePaint.setStrokeJoin_Ww9F2mQ(0)
                    }
                    if (!internalPaint.isFilterBitmap) {
                        strokePaint.setFilterQuality_vDHp3xo(1)
                    }
                    canvas.drawLine_Wko1d7g(start, end, strokePaint)
                }
                Unit
            }
            4 -> {
                val valueState = first as TextFieldValue
                val adapter = second as AndroidLegacyPlatformTextInputServiceAdapter
                val imeOptions = third as ImeOptions
                val onEditCommand = fourth as `SimpleActor$$ExternalSyntheticLambda0`
                val onImeActionPerformed = fifth as (Any?) -> Any?
                val request = argument as LegacyTextInputMethodRequest
                // When there is no modifier node, the legacy state, the selection manager and the
                // view configuration are all set to null.
                val node = adapter.textInputModifierNode

                // Each call overwrites all of these request fields, so nothing from an earlier
                // call is kept.
                request.state = valueState
                request.imeOptions = imeOptions
                request.onEditCommand = onEditCommand
                request.onImeActionPerformed = onImeActionPerformed
                request.legacyTextFieldState = node?.legacyTextFieldState
                request.textFieldSelectionManager = node?.textFieldSelectionManager
                request.viewConfiguration = if (node != null) {
                    // The view configuration is the composition-local value seen at the node, not
                    // a global one.
                    HitTestResultKt.currentValueOf(node, CompositionLocalsKt.LocalViewConfiguration) as ViewConfiguration
                } else {
                    null
                }
                Unit
            }
            5 -> {
                val previousEntries = second as Set<*>
                val toBeDisposed = third as Set<*>
                val oldAlwaysExecutePopExitOnPrepare = fourth as MutableState<*>
                val lastInteractionReset = fifth as MutableState<*>
                // Passes the two states in the order the secondary constructor received them,
                // undoing the swap made there. The constructed object becomes the branch result.
                `DecoratedNavEntriesKt$PrepareBackStack$lambda$2$0$0$$inlined$onDispose$1`(
                    first,
                    previousEntries,
                    toBeDisposed,
                    lastInteractionReset,
                    oldAlwaysExecutePopExitOnPrepare
                )
            }
            else -> {
                val messagesState = fifth as State<*>
                val viewModel = first as EmailViewModel
                val onBack = fourth as Function0<*>
                val loadThread = second as Function3<*, *, *, *>
                val getThreadState = third as Function2<*, *, *>
                val lazyListScope = argument as LazyListIntervalContent
                // The list is read once per invoke, so the interval's size and every per-index
                // lambda work on this same snapshot.
                val messages = messagesState.value as List<*>
                val messageKey = `EmailManager$$ExternalSyntheticLambda1`(3)
                val size = messages.size
                // keyForIndex and contentTypeForIndex both capture the same list, so keys and
                // content types line up index for index with the items.
                val keyForIndex = `Latch$await$2$2`(8, messageKey, messages)
                val contentTypeForIndex = `MainActivityKt$DraftsScreen$lambda$2$1$0$$inlined$items$default$3`(2, messages)
                // Every item gets the view model and the back, thread loading and thread state
                // callbacks along with the list.
                val itemContent = `MainActivityKt$MessageThreadScreen$lambda$6$0$0$$inlined$items$default$4`(
                    messages,
                    viewModel,
                    onBack,
                    loadThread,
                    getThreadState
                )
                // Wraps the item content as a tracked composable lambda so it can be used as lazy
                // list item content.
                val composableItemContent = ComposableLambdaImpl(802480018, true, itemContent)
                // Adds a single interval that covers every message, bundling the key, content type
                // and content lambdas for its items.
                lazyListScope.intervals.addInterval(size, EmojiProcessor(keyForIndex, contentTypeForIndex, composableItemContent))
                Unit
            }
        }
    }
}
