/*
 * Bundles fourteen unrelated no-argument callbacks into one class: each instance stores three
 * captured values plus a classId, and invoke switches on that id, casts the captured values to the
 * types that branch expects and runs it. Branches cover app actions such as choosing an account,
 * toggling read state, logging in and opening a link, and Compose work such as scroll-into-view
 * updates, lazy list item providers, sheet and tooltip control, stack trace assembly and
 * navigation state. Branches 2, 3, 5 and 7 return a computed value; the rest return Unit. Each
 * classId must be paired with values of the matching types, since a mismatch only fails at the
 * cast inside invoke.
 */
package com.calrivik.email

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.foundation.gestures.BringIntoViewSpec
import androidx.compose.foundation.gestures.ContentInViewNode
import androidx.compose.foundation.gestures.UpdatableAnimationState
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.lazy.LazyListItemProviderImpl
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.layout.NearestRangeKeyIndexMap
import androidx.compose.foundation.relocation.BringIntoViewResponderNode
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.TooltipStateImpl
import androidx.compose.runtime.DerivedSnapshotState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.composer.gapbuffer.GapAnchor
import androidx.compose.runtime.composer.gapbuffer.SlotWriter
import androidx.compose.runtime.composer.gapbuffer.changelist.OperationErrorContext
import androidx.compose.runtime.internal.AtomicInt
import androidx.compose.runtime.internal.AwaiterQueue
import androidx.compose.runtime.tooling.ComposeStackTrace
import androidx.compose.runtime.tooling.ComposeStackTraceFrame
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.node.NodeCoordinator
import androidx.compose.ui.platform.AndroidUriHandler
import androidx.compose.ui.text.android.LayoutHelper
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.buildTrace
import androidx.navigation3.scene.Scene
import androidx.navigationevent.NavigationEventInfo
import androidx.navigationevent.compose.NavigationEventState
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The three values are held untyped and their meaning is decided only by classId; any id outside
 * 0-12 falls to the link-opening branch.
 */
class MainActivityLambda101(private val first: Any?, private val second: Any?, private val third: Any?, private val classId: Int) : () -> Any? {

    // The fourth spec is accepted but not kept.
    constructor(
        state: SheetState,
        showMotionSpec: FiniteAnimationSpec<Float>,
        hideMotionSpec: FiniteAnimationSpec<Float>,
        unusedSpec: FiniteAnimationSpec<Float>
    ) : this(state, showMotionSpec, hideMotionSpec, 4)

    /**
     * Argument order differs from the primary constructor: the MutableState passed third is stored
     * as second. For example, (onClick, uriHandler, uriState, 13) puts uriState in second, where
     * the default branch reads it.
     */
    constructor(first: Any?, third: Any?, second: MutableState<*>, classId: Int) : this(first, second, third, classId)

    override fun invoke(): Any? {
        when (classId) {
            // Stores the chosen account first, then clears the Boolean state.
            0 -> {
                val account = first as EmailAccount
                (second as MutableState<EmailAccount?>).value = account
                (third as MutableState<Boolean>).value = false
            }

            1 -> {
                val contentNode = first as ContentInViewNode
                val result = second as UpdatableAnimationState
                val effectiveScrollSpec = third as BringIntoViewSpec
                val requests = contentNode.bringIntoViewRequests
                // Pops requests from the end of the list while the last one's bounds are null or
                // pass isMaxVisible, resuming each waiting coroutine with Unit. It stops at the
                // first request that fails, so entries below it stay queued even if they would
                // pass.
                while (requests.beyondBoundsItems.isNotEmpty() && requests.beyondBoundsItems[requests.beyondBoundsItems.lastIndex].currentBounds()
                        .let { it == null || contentNode.isMaxVisible(it) }
                ) {
                    // The request is removed before its continuation resumes, so it is already
                    // gone from the list when the waiting code continues.
                    requests.beyondBoundsItems.removeAt(
                        requests.beyondBoundsItems.lastIndex
                    ).continuation.resume(Unit)
                }
                // Focus tracking stops once the focused rectangle passes isMaxVisible; a null
                // rectangle leaves tracking on.
                if (contentNode.trackingFocusedChild) {
                    val focusRect = contentNode.getFocusedRect()
                    if (focusRect != null && contentNode.isMaxVisible(focusRect)) {
                        contentNode.trackingFocusedChild = false
                    }
                }
                // The new scroll delta is published through the animation state and is computed
                // with IntSize.Zero as the size argument.
                result.value = contentNode
                    .calculateScrollDelta(effectiveScrollSpec, IntSize.Zero)
            }

            2 -> {
                val derivedState = first as DerivedSnapshotState<LazyListIntervalContent>
                val state = second as LazyListState
                val itemScope = third as LazyItemScopeImpl
                val latestContent = derivedState.value
                val nearestRange = state.scrollPosition.nearestRangeState.value
                // The key-to-index map is rebuilt from the current nearest range and content on
                // every run, and a fresh provider wraps the state, content, item scope and map.
                val keyIndexMap = NearestRangeKeyIndexMap(nearestRange, latestContent)
                return LazyListItemProviderImpl(state, latestContent, itemScope, keyIndexMap)
            }

            3 -> {
                val node = first as BringIntoViewResponderNode
                val childCoordinates = second as NodeCoordinator
                val boundsProvider = third as () -> Rect?
                val localRect = bringIntoViewLocalRect(node, childCoordinates, boundsProvider)
                // A null local rect makes the branch return null without touching the responder.
                val viewportSize = localRect?.let {
                    val responder = node.responder
                    // A viewport size of (-1, -1) means the parents are not placed yet, and check
                    // then throws IllegalStateException with this message.
                    check(responder.viewportSize != IntSize(-1, -1)) {
                        "Expected BringIntoViewRequester to not be used before parents are placed."
                    }
                    // The rect is shifted by the negated relocation offset. For example, a rect
                    // with top 300 and an offset of (0, 200) ends with top 100.
                    responder.getViewportSizeOrZero().let { size ->
                        it.translate(
                            -responder.relocationOffset(it, size, Offset.Zero)
                        )
                    }
                }
                return viewportSize
            }

            // Only the show and hide specs are copied onto the sheet; the four-spec constructor
            // builds instances for this branch.
            4 -> {
                val sheetState = first as SheetState
                sheetState.showMotionSpec = second as FiniteAnimationSpec<Float>
                sheetState.hideMotionSpec = third as FiniteAnimationSpec<Float>
            }

            5 -> {
                // The sheet is asked whether Expanded is allowed, and expansion is launched in the
                // scope only on approval.
                val confirmValueChange =
                    (first as SheetState).confirmValueChange(SheetValue.Expanded)
                if (confirmValueChange) {
                    val sheetState = second as CoroutineScope
                    val sheetState2 = third as SheetState
                    sheetState.launch {
                        sheetState2.expand()
                    }
                }
                // Returns true whether or not the change was approved.
                return true
            }

            6 -> {
                val tooltipState = first as TooltipStateImpl
                if (tooltipState.isVisible) {
                    val scope = third as CoroutineScope
                    val isTooltipVisible = second as MutableState<Boolean>
                    scope.launch {
                        tooltipState.dismiss()
                    }
                    // The flag is cleared at once, without waiting for the launched dismiss to
                    // finish.
                    isTooltipVisible.value = false
                }
            }

            7 -> {
                val globalGroupIndex = first as GapAnchor?
                val writer = second as SlotWriter
                val context = third as OperationErrorContext
                // With an anchor, the writer advances by the anchor's index minus the current
                // group. For example, index 12 with current group 7 advances by 5. A null anchor
                // leaves the writer where it is.
                if (globalGroupIndex != null) {
                    val globalIndex = writer.anchorIndex(globalGroupIndex)
                    writer.advanceBy(globalIndex - writer.currentGroup)
                }
                // The source trace is built from whatever group the writer now sits on.
                val errorSourceTrace =
                    buildTrace(writer, null, writer.currentGroup, null)
                val lastFrame = errorSourceTrace.lastOrNull()
                // The group offset of the last source frame is used to place the start of the
                // execution trace.
                val containerGroupOffset = (lastFrame as ComposeStackTraceFrame?)?.groupOffset
                val executionTrace = context.buildStackTrace(containerGroupOffset)
                // When both exist, the first execution frame is replaced by one that keeps its
                // group key but takes the container offset. For example, [A@3, B@1] with offset 9
                // becomes [A@9, B@1]. Otherwise the execution trace is used unchanged.
                val finalExecutionTrace = if (containerGroupOffset != null && executionTrace.isNotEmpty()) {
                    (listOf(
                        ComposeStackTraceFrame(
                            executionTrace.first().groupKey,
                            null,
                            containerGroupOffset
                        )
                    ) + executionTrace.drop(1))
                } else {
                    executionTrace
                }
                // Source frames come first, followed by execution frames.
                return ComposeStackTrace(errorSourceTrace + finalExecutionTrace, context.sourceInformationEnabled)
            }

            8 -> {
                val awaiter = first as AwaiterQueue.Awaiter
                val helper = second as LayoutHelper
                val generation = third as Ref.IntRef
                // The awaiter is cancelled before the counter is touched.
                awaiter.cancel()
                val counter = helper.paragraphBidi as AtomicInt
                val expected = generation.element
                var current: Int
                // Decrement only while bits 27-30 still match the captured value.
                do {
                    // Retries until compareAndSet succeeds. When the bits do not match, the same
                    // value is written back, so the loop ends with no change.
                    current = counter.get()
                } while (!counter.compareAndSet(current, if ((current ushr 27 and 0xf) == expected) current - 1 else current))
            }

            9 -> {
                val entries = first as ArrayList<*>
                val scene = second as Scene<*>
                val onBack = third as () -> Unit
                // For example, 5 entries against 3 previous entries calls onBack twice; a zero or
                // negative difference calls it never.
                val distance = entries.size - scene.previousEntries.size
                repeat(distance) { onBack() }
            }

            10 -> {
                val navigationState = first as NavigationEventState<NavigationEventInfo>
                val currentInfo = second as NavigationEventInfo
                val backInfo = third as List<NavigationEventInfo>
                navigationState.currentInfo = currentInfo
                navigationState.backInfo = backInfo
                // Forward history is emptied every time current and back info are set.
                navigationState.forwardInfo = emptyList()
            }

            11 -> {
                val viewModel = first as EmailViewModel
                val email = second as EmailMessage
                val isTrash = third as () -> Unit
                // Passes the inverse of email.isRead, so the call flips the message's read state.
                viewModel.markAsRead(email.id, email.accountEmail, email.folderName, !email.isRead)
                // isTrash runs only if email.isRead is true when checked here, after markAsRead
                // has been called.
                if (email.isRead) isTrash()
            }

            12 -> {
                val onLoginClick = first as (String, String) -> Unit
                val userVal = second as MutableState<String>
                val pasVal = third as MutableState<String>
                // Both values are trimmed only for this call; the states keep the untrimmed text.
                onLoginClick(userVal.value.trim(), pasVal.value.trim())
            }

            else -> {
                val onClick = first as () -> Unit
                val uriHandler = third as AndroidUriHandler
                val uriState = second as MutableState<String>
                // Any Throwable from openUri is caught and dropped, so onClick runs whether or not
                // the link opened.
                try {
                    uriHandler.openUri(uriState.value.trim())
                } catch (_: Throwable) {
                }
                onClick()
            }
        }
        // Branches that do not return early end here with Unit.
        return Unit
    }
}
