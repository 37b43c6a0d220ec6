package com.calrivik.email

import android.text.TextUtils
import androidx.compose.runtime.MutableState
import com.calrivik.library.ui.HtmlEditorController

internal fun applySignature(
    draftId: Long?,
    controller: HtmlEditorController,
    fromAccountState: MutableState<EmailAccount?>,
    appliedSignatureState: MutableState<String>
) {
    // Only apply signature if we are not editing a draft
    if (draftId == null) {
        // A missing or blank signature becomes "", which removes any signature added earlier.
        val raw = fromAccountState.value?.signature?.trim()
        val safeSignature = raw?.takeIf { it.isNotEmpty() }?.let {
            // htmlEncode escapes markup characters, so "a<b" is stored as "a&lt;b" and shows as
            // typed.
            val safe = TextUtils.htmlEncode(it)
            // Prefix with the "-- " signature delimiter line
            "<br><br>-- <br>" + safe.replace("\n", "<br>")
        } ?: ""
        
        // Does nothing when the signature is unchanged, so repeated calls never append it twice.
        if (safeSignature != appliedSignatureState.value) {
            val oldHtml = controller.html
            val newHtml = if (appliedSignatureState.value.isEmpty()) {
                oldHtml + safeSignature
            } else if (oldHtml.endsWith(appliedSignatureState.value)) {
                oldHtml.substring(0, oldHtml.length - appliedSignatureState.value.length) + safeSignature
            } else {
                oldHtml + safeSignature
            }
            controller.html = newHtml
            controller.setVersion += 1
            appliedSignatureState.value = safeSignature
        }
    }
}
