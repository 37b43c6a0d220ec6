package com.calrivik.email

import androidx.room.Entity
import androidx.room.PrimaryKey

// Room entities; column order and nullability follow the mappings and migrations in EmailFunction.

@Entity(primaryKeys = ["accountEmail", "folderName", "id"])
data class EmailMessage(
    val accountEmail: String,
    val folderName: String,
    val id: Long,
    val serverId: String?,
    val threadId: String?,
    val subject: String,
    val from: String,
    val to: String?,
    val cc: String?,
    val date: String,
    val dateMillis: Long,
    val body: String?,
    val isHtml: Boolean,
    val isRead: Boolean,
    val references: String?,
    val hasAttachments: Boolean,
    val snoozedUntil: Long,
    val listUnsubscribe: String?
)

@Entity
data class DraftEntry(
    @PrimaryKey(autoGenerate = true) val id: Long,
    val updatedAt: Long,
    val accountEmail: String,
    val to: String,
    val cc: String,
    val bcc: String,
    val subject: String,
    val body: String
)

@Entity
data class OutboxEntry(
    @PrimaryKey(autoGenerate = true) val id: Long,
    val accountEmail: String,
    val to: String,
    val cc: String?,
    val bcc: String?,
    val subject: String,
    val body: String,
    val attachmentLocalPaths: String,
    val inReplyTo: String?,
    val references: String?,
    val createdAt: Long,
    val lastError: String?,
    val attemptCount: Int,
    val lastAttemptAt: Long,
    val scheduledAt: Long,
    val isHtml: Boolean
)

@Entity
data class BlockedSender(@PrimaryKey val address: String)

@Entity(primaryKeys = ["accountEmail", "folderName", "uid"])
data class DeletedUid(val accountEmail: String, val folderName: String, val uid: Long)
