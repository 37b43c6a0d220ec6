/*
 * Holds two suspend bodies selected by class id. Class 0 wraps a Store receiver in a
 * fetchMessageBodyInStore lambda and runs it on Dispatchers.IO, using label to pick up the result
 * after resuming. Class 1 runs a bring-into-view animation for a ContentInViewNode through its
 * scrollingLogic. After that it resumes or cancels the pending requests and resets the node's
 * animation and focus-tracking flags. Both bodies are two-step state machines: label 0 starts the
 * inner call, label 1 receives its result, and any other label throws.
 */
package com.calrivik.email

import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.gestures.BringIntoViewSpec
import androidx.compose.foundation.gestures.ContentInViewNode
import androidx.compose.foundation.gestures.`ContentInViewNode$launchAnimation$2$1`
import androidx.compose.foundation.gestures.NestedScrollScope
import androidx.compose.foundation.gestures.UpdatableAnimationState
import java.util.concurrent.CancellationException
import javax.mail.Store
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.job
import kotlinx.coroutines.withContext

// Several suspend lambdas share this class; `$r8$classId` selects which body runs.
class `EmailManager$fetchMessageBody$2` : SuspendLambda, Function2<Any?, Any?, Any?> {
    /**
     * Holds the receiver from create. Class 0 clears it before suspending.
     */
    @JvmField
    var `L$0`: Any? = null

    /**
     * Set to 1 just before the inner call starts, so that a resume goes to the second step.
     */
    @JvmField
    var label: Int = 0

    @JvmField
    val `$r8$classId`: Int

    @JvmField
    val `this$0`: Any?

    @JvmField
    val `$user`: Any?

    @JvmField
    val `$folderName`: Any?

    @JvmField
    val `$uid`: Long

    /**
     * $uid carries the message UID for class 0 and is passed as a Long to the animation in class
     * 1.
     */
    constructor(owner: Any?, first: Any?, second: Any?, uid: Long, continuation: Continuation<Any?>?, classId: Int) : super(2, continuation) {
        this.`$r8$classId` = classId
        this.`this$0` = owner
        this.`$user` = first
        this.`$folderName` = second
        this.`$uid` = uid
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = completion as Continuation<Any?>
        when (`$r8$classId`) {
            0 -> {
                val lambda = `EmailManager$fetchMessageBody$2`(this.`this$0` as EmailManager, this.`$user` as String, this.`$folderName` as String, this.`$uid`, continuation, 0)
                lambda.`L$0` = value
                return lambda
            }
            else -> {
                val lambda = `EmailManager$fetchMessageBody$2`(this.`this$0` as ContentInViewNode, this.`$user` as UpdatableAnimationState, this.`$folderName` as BringIntoViewSpec, this.`$uid`, continuation, 1)
                lambda.`L$0` = value
                return lambda
            }
        }
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1, p2 as Continuation<*>) as `EmailManager$fetchMessageBody$2`).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (`$r8$classId`) {
            0 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val store = this.`L$0` as Store
                        val manager = this.`this$0` as EmailManager
                        val user = this.`$user` as String
                        val folderName = this.`$folderName` as String
                        // The Store has already been captured by fetchBody, so dropping it here
                        // means this continuation no longer holds it while the IO work runs.
                        this.`L$0` = null
                        this.label = 1
                        val fetchBody = `EmailManager$fetchMessageBodyInStore$2`(store, folderName, this.`$uid`, manager, user, null)
                        // Resumes this continuation with the fetched body once the IO work is done
                        val fetchOnIo: suspend () -> Any? = {
                            withContext(Dispatchers.IO, fetchBody as suspend CoroutineScope.() -> Any?)
                        }
                        // Returns the body's result directly if it finishes without suspending.
                        // Otherwise it returns COROUTINE_SUSPENDED to the caller, and the later
                        // resume arrives at label 1 carrying the result.
                        return fetchOnIo.startCoroutineUninterceptedOrReturn(this)
                    }
                    // Rethrows any failure from the IO work; otherwise passes the fetched value
                    // through.
                    1 -> return result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
            else -> {
                val node = this.`this$0` as ContentInViewNode
                // The same request queue is used by the success and failure cleanup below.
                val bringIntoViewRequests = node.bringIntoViewRequests
                // The job is only looked up when the animation is first started
                val job: Job?
                if (label == 0) {
                    result.getOrThrow()
                    job = (this.`L$0` as CoroutineScope).coroutineContext.job
                } else if (label == 1) {
                    job = null
                } else {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                try {
                    // The job is non-null only on first entry. On resume, the else branch rethrows
                    // a failed scroll result so that the catch block handles it.
                    if (job != null) {
                        node.isAnimationRunning = true
                        val animation = `ContentInViewNode$launchAnimation$2$1`(
                            this.`$user` as UpdatableAnimationState,
                            node,
                            this.`$folderName` as BringIntoViewSpec,
                            this.`$uid`,
                            job,
                            null
                        )
                        // Set before the scroll starts, so a suspended scroll resumes into the job
                        // == null path.
                        this.label = 1
                        val scroll: suspend () -> Unit = {
                            node.scrollingLogic.scroll(MutatePriority.Default, animation as suspend NestedScrollScope.() -> Unit)
                        }
                        if (scroll.startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    } else {
                        result.getOrThrow()
                    }
                    // On success, the waiting requests are resumed before the flag reset below.
                    bringIntoViewRequests.resumeAndRemoveAll()
                } catch (e: Throwable) {
                    // On failure, the flag is reset and the requests are cancelled with the
                    // exception only when it is a CancellationException, otherwise with null.
                    // Focus tracking is then cleared and the error is rethrown.
                    node.isAnimationRunning = false
                    bringIntoViewRequests.cancelAndRemoveAll(e as? CancellationException)
                    node.trackingFocusedChild = false
                    throw e
                }
                node.isAnimationRunning = false
                bringIntoViewRequests.cancelAndRemoveAll(null)
                node.trackingFocusedChild = false
                return Unit
            }
        }
    }
}
