package com.calrivik.email

class MessageAction(
    private val function: Function3<Any?, Any?, Any?, Unit>,
    private val message: EmailMessage,
    private val kind: Int
) : Function0<Unit> {
    /**
     * Every kind makes the same call with from, subject and serverId.
     */
    override fun invoke(): Unit = when (kind) {
        0 -> function.invoke(message.from, message.subject, message.serverId)
        else -> function.invoke(message.from, message.subject, message.serverId)
    }
}
