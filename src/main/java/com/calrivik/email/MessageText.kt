package com.calrivik.email

import android.text.Html

// The name part of an address such as "Ann <ann@example.org>", else the address itself.
fun senderDisplayName(from: String): String =
    from.substringBefore('<').trim().trim('"').ifBlank { from.substringAfter('<').substringBefore('>').trim() }

// The body as plain text, whether it is stored as HTML or not.
fun EmailMessage.plainTextBody(): String? =
    body?.let { if (isHtml) Html.fromHtml(it, Html.FROM_HTML_MODE_COMPACT).toString().trim() else it }
