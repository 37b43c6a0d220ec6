/*
 * Adapts a content Uri into a JavaMail DataSource for an attachment. Data is read through the
 * app's ContentResolver, the type is looked up there with a generic binary fallback, and the name
 * is the given filename. Writing is not supported.
 */
package com.calrivik.email

import android.content.Context
import android.net.Uri
import java.io.InputStream
import java.io.OutputStream
import javax.activation.DataSource

class EmailAttachmentDataSource(@JvmField val context: Context, @JvmField val uri: Uri, @JvmField val filename: String) : DataSource {
    /**
     * Throws if the resolver returns null for the Uri.
     */
    override fun getInputStream(): InputStream = context.contentResolver.openInputStream(uri) ?: throw Exception("Cannot open URI")
    override fun getOutputStream(): OutputStream = throw Exception("Not supported")
    override fun getContentType(): String = context.contentResolver.getType(uri) ?: "application/octet-stream"
    override fun getName(): String = filename
}
