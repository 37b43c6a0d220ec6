/*
 * A WorkManager job that clears every snooze whose time has passed.
 */
package com.calrivik.email.data

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

/** Scheduled by snoozeMessage: messages whose snooze time has come are unsnoozed, so the list flows show them again. */
class SnoozeWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        // The clock is read when the job runs, so a late run still clears every snooze that fell
        // due before it.
        EmailDatabase.get(applicationContext).emailDao().unsnoozeDue(System.currentTimeMillis())
        return Result.success()
    }
}
