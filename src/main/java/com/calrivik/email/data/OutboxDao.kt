/*
 * Room access to the outbox table: an observed list and an observed count through createFlow on
 * OutboxEntry, a one-shot read of every entry, and generated insert, update and delete.
 */
package com.calrivik.email.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.RoomDatabase
import androidx.room.Update
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import com.calrivik.email.EmailFunction
import com.calrivik.email.OutboxEntry
import kotlinx.coroutines.flow.Flow

// Branches 12 to 14 of EmailFunction are this DAO's generated query bodies.
@Suppress("UNCHECKED_CAST")
@Dao
abstract class OutboxDao(val __db: RoomDatabase) {
    fun outbox(): Flow<List<OutboxEntry>> =
        createFlow(__db, false, arrayOf("OutboxEntry"), EmailFunction(12)) as Flow<List<OutboxEntry>>

    suspend fun getAll(): List<OutboxEntry> =
        performSuspending(__db, true, false, EmailFunction(13)) as List<OutboxEntry>

    fun count(): Flow<Int> =
        createFlow(__db, false, arrayOf("OutboxEntry"), EmailFunction(14)) as Flow<Int>

    /**
     * Returns the new row id, which OutboxManager.enqueue passes back to its caller.
     */
    @Insert
    abstract suspend fun insert(entry: OutboxEntry): Long

    @Update
    abstract suspend fun update(entry: OutboxEntry)

    /**
     * Delete and update find the row by the entry's primary key.
     */
    @Delete
    abstract suspend fun delete(entry: OutboxEntry)
}
