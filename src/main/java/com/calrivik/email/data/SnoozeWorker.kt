package com.calrivik.email.data

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

// SKELETON (contract): the mail-layer work writes doWork.
class SnoozeWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result = TODO()
}
