/*
 * Marks a message snoozed in the database, then schedules a one-time SnoozeWorker job for when the
 * snooze ends.
 */
package com.calrivik.email

import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.calrivik.email.data.SnoozeWorker
import java.util.concurrent.TimeUnit

suspend fun EmailViewModel.snoozeMessage(accountEmail: String, folderName: String, uid: Long, until: Long) {
    dao.snooze(accountEmail, folderName, uid, until)
    // Schedule the wake-up at least one second from now
    val delay = until - System.currentTimeMillis()
    // The delay is clamped to at least 1000 ms, so an until in the past, or only 200 ms away, runs
    // after one second.
    val wb = OneTimeWorkRequestBuilder<SnoozeWorker>()
        .setInitialDelay(if (delay < 1000L) 1000L else delay, TimeUnit.MILLISECONDS)
        .build()
    WorkManager.getInstance(application).enqueue(wb)
}
