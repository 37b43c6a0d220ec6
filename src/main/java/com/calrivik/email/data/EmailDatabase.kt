/*
 * Defines the Room database of six entities at schema version 13 and hands out one shared instance
 * of it. Each migration step runs an EmailFunction branch against the database, and get registers
 * all of them when it builds the database.
 */
package com.calrivik.email.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import com.calrivik.email.BlockedSender
import com.calrivik.email.DeletedUid
import com.calrivik.email.DraftEntry
import com.calrivik.email.EmailAccount
import com.calrivik.email.EmailFunction
import com.calrivik.email.EmailMessage
import com.calrivik.email.OutboxEntry

@Database(
    entities = [EmailMessage::class, DraftEntry::class, OutboxEntry::class, BlockedSender::class, EmailAccount::class, DeletedUid::class],
    version = 13,
    exportSchema = false
)
abstract class EmailDatabase : RoomDatabase() {
    abstract fun emailDao(): EmailDao
    abstract fun outboxDao(): OutboxDao

    /**
     * MIGRATIONS has twelve entries. Index 0 (the -1 branch) migrates 1 to 2, and index 11 (branch
     * 28) migrates 12 to 13, which matches version = 13.
     */
    companion object {
        // Version 1 to 2 is EmailFunction's else branch; branches 18 to 28 then lead to version 13.
        val MIGRATIONS: Array<Migration> = (listOf(-1) + (18..28)).mapIndexed { i, branch ->
            Migration(i + 1, i + 2) { db -> EmailFunction(branch)(db) }
        }.toTypedArray()

        @Volatile private var instance: Pair<Context, EmailDatabase>? = null

        // One database per application context.
        fun get(context: Context): EmailDatabase = synchronized(this) {
            val app = context.applicationContext
            // Under the lock, the first call builds the database and later calls with the same
            // application context reuse it.
            instance?.takeIf { it.first === app }?.second
                ?: Room.databaseBuilder(app, EmailDatabase::class.java, "email.db")
                    .addMigrations(*MIGRATIONS)
                    .build().also { instance = app to it }
        }
    }
}
