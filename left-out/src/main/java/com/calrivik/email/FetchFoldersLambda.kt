/*
 * Packs four unrelated coroutine bodies into one class. Class 0 fetches folders from a mail Store,
 * class 1 starts two pointer jobs for a text cursor handle, class 2 registers a widget provider in
 * a preferences snapshot, and class 3 marks a message list as read once. An instance acts as a
 * template: invoke calls create to copy the captured fields into a fresh instance, and then runs
 * invokeSuspend on that copy with a success result. For classes 0 to 2, create also stores the
 * receiver argument in L$0. No body keeps a resume label, so each one runs from the top in a
 * single call.
 */
package com.calrivik.email

import androidx.compose.foundation.text.`CoreTextFieldKt$TextFieldCursorHandle$2$1$1$1`
import androidx.compose.foundation.text.TextDragObserver
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.datastore.preferences.core.MutablePreferences
import androidx.glance.appwidget.GlanceAppWidgetManager
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import javax.mail.Store

// Several suspend lambdas share this class; `$r8$classId` selects which body runs.
class `EmailManager$fetchFolders$2` : SuspendLambda, Function2<Any?, Any?, Any?> {
    /**
     * Fixed by the constructors: the first sets 3, the third sets 2, and the second takes it from
     * the caller. Every value other than 0, 1 or 2 falls into the read-marking branch.
     */
    @JvmField
    val `$r8$classId`: Int

    /**
     * For classes 0 to 2, this holds the receiver that create passes in: a Store, a CoroutineScope
     * or MutablePreferences. For class 3 it holds the read flag from the constructor and is never
     * replaced by the receiver.
     */
    @JvmField
    var `L$0`: Any? = null

    /**
     * Its meaning depends on the class: the EmailManager, the PointerInputScope, the preference
     * value string, or the message list state.
     */
    @JvmField
    val `this$0`: Any?

    @JvmField
    val `$user`: Any?

    constructor(state: MutableState<Boolean>, messages: MutableState<List<EmailMessage>>, model: EmailViewModel, continuation: Continuation<Any?>?) : super(2, continuation) {
        // L$0 is set here, unlike in the other constructors, because class 3 needs the flag and
        // create does not overwrite it.
        this.`$r8$classId` = 3
        this.`L$0` = state
        this.`this$0` = messages
        this.`$user` = model
    }

    /**
     * L$0 stays null until create assigns the receiver.
     */
    constructor(owner: Any?, argument: Any?, continuation: Continuation<Any?>?, classId: Int) : super(2, continuation) {
        this.`$r8$classId` = classId
        this.`this$0` = owner
        this.`$user` = argument
    }

    /**
     * name goes into $user and value into this$0, and the class 2 branches of create and
     * invokeSuspend read them back from those same fields.
     */
    constructor(name: String, value: String, continuation: Continuation<Any?>?) : super(2, continuation) {
        this.`$r8$classId` = 2
        this.`$user` = name
        this.`this$0` = value
    }

    /**
     * Returns a new instance and leaves this one unchanged, so a single template can be invoked
     * many times.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = completion as Continuation<Any?>
        when (`$r8$classId`) {
            0 -> {
                val lambda = `EmailManager$fetchFolders$2`(this.`this$0` as EmailManager, this.`$user` as String, continuation, 0)
                lambda.`L$0` = value
                return lambda
            }
            1 -> {
                val lambda = `EmailManager$fetchFolders$2`(this.`this$0` as PointerInputScope, this.`$user` as TextDragObserver, continuation, 1)
                lambda.`L$0` = value
                return lambda
            }
            2 -> {
                val lambda = `EmailManager$fetchFolders$2`(this.`$user` as String, this.`this$0` as String, continuation)
                lambda.`L$0` = value
                return lambda
            }
            else -> {
                // The captured read flag lives in L$0 and is handed on as-is
                return `EmailManager$fetchFolders$2`(
                    this.`L$0` as MutableState<Boolean>,
                    this.`this$0` as MutableState<List<EmailMessage>>,
                    this.`$user` as EmailViewModel,
                    continuation
                )
            }
        }
    }

    /**
     * p2 must be the continuation. Class 3 discards the body's return value and yields Unit, while
     * the other classes return whatever their body produced.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val lambda = create(p1, p2 as Continuation<*>) as `EmailManager$fetchFolders$2`
        return when (`$r8$classId`) {
            0, 1, 2 -> lambda.invokeSuspend(Result.success(Unit))
            else -> {
                lambda.invokeSuspend(Result.success(Unit))
                Unit
            }
        }
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (`$r8$classId`) {
            0 -> {
                // The Store is cast before the result check, so a receiver of the wrong type fails
                // even on a failed result.
                val store = this.`L$0` as Store
                result.getOrThrow()
                return EmailManager.fetchFoldersInStore(store, this.`$user` as String)
            }
            1 -> {
                result.getOrThrow()
                val scope = this.`L$0` as CoroutineScope
                val pointerScope = this.`this$0` as PointerInputScope
                val observer = this.`$user` as TextDragObserver
                // With UNDISPATCHED, each launched job runs on the current thread until its first
                // suspension, so the two jobs begin in launch order before this body returns.
                val start = CoroutineStart.UNDISPATCHED
                scope.launch(
                    start = start,
                    block = `CoreTextFieldKt$TextFieldCursorHandle$2$1$1$1`(pointerScope, observer, null, 1) as suspend CoroutineScope.() -> Unit
                )
                // Only the second Job is returned; the first is not tracked here.
                return scope.launch(
                    start = start,
                    block = `CoreTextFieldKt$TextFieldCursorHandle$2$1$1$1`(pointerScope, observer, null, 2) as suspend CoroutineScope.() -> Unit
                )
            }
            2 -> {
                result.getOrThrow()
                val preferences = this.`L$0` as MutablePreferences
                // Edits go to a copy, and the original preferences are read for the existing
                // provider set. For example, {"A"} plus name "B" becomes {"A","B"}, while adding
                // "A" again leaves the set unchanged.
                val updated = preferences.toMutablePreferences()
                val name = this.`$user` as String
                val value = this.`this$0` as String
                val providersKey = GlanceAppWidgetManager.providersKey
                updated[providersKey] = (preferences[providersKey] ?: emptySet()) + name
                // The value is written under a key derived from the name, so registering the same
                // name again overwrites its earlier value.
                updated[GlanceAppWidgetManager.providerKey(name)] = value
                return updated.toPreferences()
            }
            else -> {
                val messages = this.`this$0` as MutableState<List<EmailMessage>>
                result.getOrThrow()
                val markedRead = this.`L$0` as MutableState<Boolean>
                // The flag makes this run at most once per state. An empty list leaves the flag
                // false, so a later run with messages can still mark them.
                if (!markedRead.value && messages.value.isNotEmpty()) {
                    val unreadEmails = messages.value.filter { !it.isRead }
                    val model = this.`$user` as EmailViewModel
                    for (email in unreadEmails) {
                        // Only messages that are unread at this moment are passed on, each one
                        // identified by id, account and folder, with true as the last argument.
                        model.markAsRead(email.id, email.accountEmail, email.folderName, true)
                    }
                    markedRead.value = true
                }
                return Unit
            }
        }
    }
}
