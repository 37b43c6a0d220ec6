package com.calrivik.email.composer

import android.net.Uri

/** An image shown inside the HTML body, referred to there as cid:[cid]. */
data class InlineAttachment(val uri: Uri, val fileName: String, val mimeType: String, val cid: String)
