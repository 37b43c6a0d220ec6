/*
 * Extends EditText so selection changes reach onSelectionChange, which is null until assigned and
 * is called after the superclass has handled each change.
 */
package com.calrivik.library.ui

import android.content.Context
import android.widget.EditText

/** The editor view: an EditText that reports every selection change as (start, end). */
class RichEditText(context: Context) : EditText(context) {
    @JvmField var onSelectionChange: ((Int, Int) -> Any)? = null

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        onSelectionChange?.invoke(selStart, selEnd)
    }
}
