/*
 * Gives a time strictly after now at a whole hour, for scheduling.
 */
package com.calrivik.email

import java.util.Calendar

// With today set: today at hour, or tomorrow once that hour has passed; otherwise tomorrow at hour.
fun scheduleTime(hour: Int, today: Boolean): Long {
    val now = System.currentTimeMillis()
    val c = Calendar.getInstance().apply {
        timeInMillis = now
        if (!today) add(Calendar.DAY_OF_YEAR, 1)
        set(Calendar.HOUR_OF_DAY, hour)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }
    // Example: with today true, hour 9 and a current time of 14:00, 9:00 today has passed, so the
    // result moves to tomorrow at 9:00.
    if (c.timeInMillis <= now) c.add(Calendar.DAY_OF_YEAR, 1)
    return c.timeInMillis
}
