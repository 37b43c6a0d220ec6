package com.calrivik.library.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

// SKELETON (contract): the UI-library work writes it.
@Composable
fun HtmlEditor(controller: HtmlEditorController, modifier: Modifier = Modifier, placeholder: String = ""): Unit = TODO()
