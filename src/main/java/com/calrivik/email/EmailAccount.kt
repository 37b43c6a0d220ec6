/*
 * Stores one mail account's server settings and credentials as a Room entity keyed by email
 * address, also serializable with kotlinx.serialization; defaults describe Gmail using SSL on IMAP
 * port 993 and SMTP port 465.
 */
package com.calrivik.email

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * Only email must be given; the password is kept as encrypted bytes with its IV, and the token
 * fields default to empty, null or zero.
 */
@Serializable
@Entity
data class EmailAccount(
    @PrimaryKey val email: String,
    val accessToken: String = "",
    val refreshToken: String? = null,
    val expiresAt: Long = 0,
    val provider: String = "gmail",
    val imapHost: String = "imap.gmail.com",
    val imapPort: Int = 993,
    val imapUseSsl: Boolean = true,
    val smtpHost: String = "smtp.gmail.com",
    val smtpPort: Int = 465,
    val smtpUseSsl: Boolean = true,
    val username: String = "",
    val authType: String = "password",
    val passwordEncrypted: ByteArray? = null,
    val passwordIv: ByteArray? = null,
    val signature: String = ""
)
