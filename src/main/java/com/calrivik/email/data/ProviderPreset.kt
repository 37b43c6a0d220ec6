/*
 * Fixed server settings for each provider choice. The form takes these hosts and ports as its
 * starting values.
 */
package com.calrivik.email.data

/** Providers the add-account flow offers: Gmail's servers, or servers the user types (blank hosts). */
enum class ProviderPreset(
    val label: String,
    val id: String,
    val imapHost: String,
    val imapPort: Int,
    val smtpHost: String,
    val smtpPort: Int
) {
    GMAIL("Gmail", "gmail", "imap.gmail.com", 993, "smtp.gmail.com", 465),
    /**
     * The blank IMAP host is what makes the form show the server fields. The two ports are only
     * defaults that the user can change.
     */
    OTHER("Other (IMAP/SMTP)", "imap", "", 993, "", 465)
}
