package com.calrivik.library.ui

import android.content.Context
import android.widget.EditText

// SKELETON (contract): the UI-library work completes it.
class RichEditText(context: Context) : EditText(context) {
    @JvmField var onSelectionChange: ((Int, Int) -> Unit)? = null
}
