/*
 * Holds ten captured values and a selector, `$r8$classId`, and runs one of two bodies when invoked
 * with two arguments. Selector 0 draws a drawer sheet, forwarding a view model, context, coroutine
 * scope, drawer state, back stack and five State values to MainActivityExternalSyntheticLambda19.
 * Any other selector handles one pane index and writes that pane's exit motion into a shared list.
 * That path also updates shared Ref objects, so the caller's starting values and the order of
 * indexes decide the final minimum and maximum.
 */
package com.calrivik.email

import android.content.Context
import androidx.compose.material3.DrawerState
import androidx.compose.material3.ModalDrawerSheet_afqeVBk
import androidx.compose.material3.adaptive.layout.PaneMotion
import androidx.compose.material3.adaptive.layout.ThreePaneScaffoldRole
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.rememberComposableLambda
import com.calrivik.library.util.NavBackStack
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

class MainActivityExternalSyntheticLambda15(
    @JvmField val `f$0`: Any?,
    @JvmField val `f$1`: Any?,
    @JvmField val `f$2`: Any?,
    @JvmField val `f$3`: Any?,
    @JvmField val `f$4`: Any?,
    @JvmField val `f$5`: Any?,
    @JvmField val `f$6`: Any?,
    @JvmField val `f$7`: Any?,
    @JvmField val `f$8`: Any?,
    @JvmField val `f$9`: Any?,
    @JvmField val `$r8$classId`: Int
) : Function2<Any?, Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Only 0 selects the drawer body, and every other value falls through to the pane-motion
        // body.
        when (`$r8$classId`) {
            // Drawer sheet content
            0 -> {
                val model = `f$0` as EmailViewModel
                val context = `f$1` as Context
                val scope = `f$2` as CoroutineScope
                val drawerState = `f$3` as DrawerState
                val backStack = `f$4` as NavBackStack
                val composer = p1 as GapComposer
                val intValue = p2 as Int
                // The composer decides from the low two bits of intValue (compared with 2) and
                // from bit 0 whether to run the body or skip it.
                if (composer.shouldExecute((intValue and 3) != 2, intValue and 1)) {
                    ModalDrawerSheet_afqeVBk(
                        null, null, 0L, 0L, null,
                        rememberComposableLambda(
                            378308931,
                            MainActivityExternalSyntheticLambda19(
                                model, context, scope, drawerState, backStack,
                                `f$5` as State<*>, `f$6` as State<*>, `f$7` as State<*>,
                                `f$8` as State<*>, `f$9` as State<*>
                            ),
                            composer
                        ),
                        composer, 1572864
                    )
                } else {
                    // When the body is skipped, the composer still has to move past this group so
                    // later groups line up.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Picks the exit motion of each pane that is being hidden
            else -> {
                val startRef = `f$0` as Ref.IntRef
                val otherStartRef = `f$1` as Ref.IntRef
                val endRef = `f$2` as Ref.IntRef
                val otherEndRef = `f$3` as Ref.IntRef
                val paneMotionTypes = `f$4` as Array<PaneMotion.Type>
                val motions = `f$5` as ArrayList<Any?>
                val exitsRight = `f$6` as Ref.BooleanRef
                val firstRightExitIndex = `f$7` as Ref.IntRef
                val exitsLeft = `f$8` as Ref.BooleanRef
                val lastLeftExitIndex = `f$9` as Ref.IntRef
                val paneIndex = p1 as Int
                p2 as ThreePaneScaffoldRole
                // exitToLeft holds the result and is reassigned by the branches below, starting as
                // ExitToLeft.
                var exitToLeft: PaneMotion = PaneMotion.ExitToLeft
                val exitToRight: PaneMotion = PaneMotion.ExitToRight
                var beforeOtherEnd = false
                // Compares the pane with two start/end bounds, for example start 0, otherStart 0,
                // end 2, otherEnd 1, paneIndex 1 gives after both starts, before end, not before
                // otherEnd.
                val afterStart = startRef.element < paneIndex
                val afterOtherStart = otherStartRef.element < paneIndex
                val beforeEnd = endRef.element > paneIndex
                if (otherEndRef.element > paneIndex) {
                    beforeOtherEnd = true
                }
                // Only panes whose motion type value is 1 get an entry, and other indexes leave
                // motions unchanged.
                if (paneMotionTypes[paneIndex].value == 1) {
                    // The pane is not before either end, so it exits right and firstRightExitIndex
                    // keeps the smallest such index.
                    if (!beforeEnd && !beforeOtherEnd) {
                        exitsRight.element = true
                        firstRightExitIndex.element = Math.min(firstRightExitIndex.element, paneIndex)
                        exitToLeft = exitToRight
                    } else if (!afterStart && !afterOtherStart) {
                        exitsLeft.element = true
                        lastLeftExitIndex.element = Math.max(lastLeftExitIndex.element, paneIndex)
                    } else if (beforeEnd) {
                        if (!afterStart) {
                            exitsLeft.element = true
                            lastLeftExitIndex.element = Math.max(lastLeftExitIndex.element, paneIndex)
                        } else {
                            exitToLeft = PaneMotion.ExitWithShrink
                        }
                    } else {
                        exitsRight.element = true
                        firstRightExitIndex.element = Math.min(firstRightExitIndex.element, paneIndex)
                        exitToLeft = exitToRight
                    }
                    // motions must already have more than paneIndex slots, or set throws
                    // IndexOutOfBoundsException.
                    motions.set(paneIndex, exitToLeft)
                }
                return Unit
            }
        }
    }
}
