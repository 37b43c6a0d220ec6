/*
 * Holds two suspend bodies selected by class id, each storing its captures in reused fields. Class
 * 0 opens a named folder on a Store and collects its messages through
 * EmailManager.fetchMessagesFromOpenFolder, skipping UIDs in a given set, and closes the folder
 * afterwards. Class 1 receives a CoroutineScope as its receiver, launches two child jobs for a
 * bring-into-view responder, and returns the second.
 */
package com.calrivik.email

import androidx.compose.foundation.relocation.BringIntoViewResponderNode
import androidx.compose.material3.`SnackbarHostKt$SnackbarHost$1$1`
import androidx.compose.ui.focus.`FocusTargetNode$invalidateFocus$1`
import androidx.compose.ui.node.NodeCoordinator
import androidx.datastore.core.`DataStoreImpl$data$1`
import javax.mail.Folder
import javax.mail.Store
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Several suspend lambdas share this class; `$r8$classId` selects which body runs.
public class `EmailManager$fetchMessagesInStore$2` : SuspendLambda, Function2<Any?, Any?, Any?> {
    /**
     * Set only by the constructors: 0 for the mail fetch and 1 for the responder jobs.
     */
    @JvmField
    public val `$r8$classId`: Int

    /**
     * The same fields hold different types per class. For class 1, $folderName holds the node,
     * $user the coordinator, this$0 the focus invalidation and $skipUids the callback.
     */
    @JvmField
    public val `$folderName`: Any?

    @JvmField
    public val `$user`: Any?

    @JvmField
    public val `this$0`: Any?

    @JvmField
    public val `$skipUids`: Any?

    @JvmField
    public var `$store`: Any?

    constructor(store: Store, folderName: String, manager: EmailManager, user: String, skipUids: LinkedHashSet<Long>, continuation: Continuation<Any?>?) : super(2, continuation) {
        this.`$r8$classId` = 0
        this.`$store` = store
        this.`$folderName` = folderName
        this.`this$0` = manager
        this.`$user` = user
        this.`$skipUids` = skipUids
    }

    constructor(node: BringIntoViewResponderNode, coordinator: NodeCoordinator, focusInvalidation: `FocusTargetNode$invalidateFocus$1`, callback: `MainActivityKt$$ExternalSyntheticLambda101`, continuation: Continuation<Any?>?) : super(2, continuation) {
        this.`$r8$classId` = 1
        this.`$store` = null
        this.`$folderName` = node
        this.`$user` = coordinator
        this.`this$0` = focusInvalidation
        this.`$skipUids` = callback
    }

    public override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = completion as Continuation<Any?>
        when (`$r8$classId`) {
            0 -> {
                // For class 0 the receiver value is ignored, and the Store comes from the captured
                // field.
                return `EmailManager$fetchMessagesInStore$2`(
                    this.`$store` as Store,
                    this.`$folderName` as String,
                    this.`this$0` as EmailManager,
                    this.`$user` as String,
                    this.`$skipUids` as LinkedHashSet<Long>,
                    continuation
                )
            }
            else -> {
                val lambda = `EmailManager$fetchMessagesInStore$2`(
                    this.`$folderName` as BringIntoViewResponderNode,
                    this.`$user` as NodeCoordinator,
                    this.`this$0` as `FocusTargetNode$invalidateFocus$1`,
                    this.`$skipUids` as `MainActivityKt$$ExternalSyntheticLambda101`,
                    continuation
                )
                // Class 1 keeps its CoroutineScope receiver here, which is why $store is a var.
                lambda.`$store` = value
                return lambda
            }
        }
    }

    public override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1, p2 as Continuation<*>) as `EmailManager$fetchMessagesInStore$2`).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (`$r8$classId`) {
            0 -> {
                result.getOrThrow()
                val store = this.`$store` as Store
                val folderName = this.`$folderName` as String
                val folder = store.getFolder(folderName)
                // Folder type is a bit mask. A folder with only HOLDS_FOLDERS gives 0 here and
                // returns an empty pair without being opened, while HOLDS_FOLDERS | HOLDS_MESSAGES
                // passes and is opened.
                return if ((folder.type and Folder.HOLDS_MESSAGES) == 0) {
                    // The same empty list serves as both halves of the pair.
                    val list = emptyList<Any?>()
                    Pair(list, list)
                } else {
                    folder.open(Folder.READ_ONLY)
                    try {
                        EmailManager.fetchMessagesFromOpenFolder(
                            folder,
                            this.`$user` as String,
                            folderName,
                            this.`$skipUids` as LinkedHashSet<Long>
                        )
                    } finally {
                        // Closes without expunging, and errors from close are swallowed so they
                        // cannot mask the fetch result or its exception.
                        try {
                            folder.close(false)
                        } catch (th: Throwable) {
                        }
                    }
                }
            }
            else -> {
                result.getOrThrow()
                val scope = this.`$store` as CoroutineScope
                val node = this.`$folderName` as BringIntoViewResponderNode
                scope.launch(
                    block = `DataStoreImpl$data$1`(node, this.`$user` as NodeCoordinator, this.`this$0` as `FocusTargetNode$invalidateFocus$1`, null, 15) as suspend CoroutineScope.() -> Unit
                )
                // Both jobs start with default settings, and only the second Job is returned.
                return scope.launch(
                    block = `SnackbarHostKt$SnackbarHost$1$1`(node, this.`$skipUids` as `MainActivityKt$$ExternalSyntheticLambda101`, null, 11) as suspend CoroutineScope.() -> Unit
                )
            }
        }
    }
}
