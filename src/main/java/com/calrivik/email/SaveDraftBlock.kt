package com.calrivik.email

class SaveDraftBlock(private val viewModel: EmailViewModel) {

    // Stores the draft and reports its id: the existing one if set, otherwise the newly assigned one.
    suspend fun saveDraft(
        id: Long?,
        accountEmail: String,
        to: String,
        cc: String,
        bcc: String,
        subject: String,
        body: String,
        onSaved: (Long) -> Unit,
    ) {
        // A null id is stored as 0, and the timestamp is refreshed on every save.
        val entry = DraftEntry(id ?: 0L, System.currentTimeMillis(), accountEmail, to, cc, bcc, subject, body)
        val savedId = viewModel.dao.upsertDraft(entry)
        // Both null and 0 count as unsaved, so only then is the upsert's id reported.
        onSaved(if (id != null && id != 0L) id else savedId)
    }
}
