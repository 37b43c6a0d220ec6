/*
 * Opens the named folder read-only, looks up one message by UID, and passes it to
 * EmailManager.processMessageContent with an empty string as the last argument. An unknown UID
 * returns Triple(null, false, empty list) instead. The finally block closes the folder without
 * expunging on every exit path, and it swallows close errors so they cannot replace the result or
 * the original exception.
 */
package com.calrivik.email

import javax.mail.Folder
import javax.mail.Store
import javax.mail.UIDFolder
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

class `EmailManager$fetchMessageBodyInStore$2`(
    @JvmField val `$store`: Store,
    @JvmField val `$folderName`: String,
    @JvmField val `$uid`: Long,
    @JvmField val `this$0`: EmailManager,
    @JvmField val `$user`: String,
    continuation: Continuation<Any?>?
): SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {

    /**
     * The receiver value is ignored; every input comes from the captured fields.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return `EmailManager$fetchMessageBodyInStore$2`(`$store`, `$folderName`, `$uid`, `this$0`, `$user`, completion as Continuation<Any?>)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1, p2 as Continuation<*>) as `EmailManager$fetchMessageBodyInStore$2`).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        result.getOrThrow()
        val folder = `$store`.getFolder(`$folderName`)
        folder.open(Folder.READ_ONLY)
        try {
            val message = (folder as UIDFolder).getMessageByUID(`$uid`)
                ?: return Triple(null, false, emptyList<Any?>())
            return EmailManager.processMessageContent(`$user`, `$folderName`, `$uid`, message, "")
        } finally {
            try { folder.close(false) } catch (_: Throwable) {}
        }
    }
}
