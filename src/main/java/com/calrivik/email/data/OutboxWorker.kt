/*
 * A background job that sends whatever outbox entries are due whenever WorkManager runs it.
 */
package com.calrivik.email.data

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

/** Runs when a scheduled outbox entry falls due (OutboxManager.enqueue schedules it) and sends what is due. */
class OutboxWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        OutboxManager.sendDue(applicationContext)
        // Success is returned whatever sendDue reports, so WorkManager does not retry. Failed
        // entries stay in the outbox with their error.
        return Result.success()
    }
}
