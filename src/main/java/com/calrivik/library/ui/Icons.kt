package com.calrivik.library.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

// SKELETON (contract): the UI-library work writes the bodies.
@Composable fun IconAttachment(modifier: Modifier = Modifier): Unit = TODO()
@Composable fun IconInbox(modifier: Modifier = Modifier, tint: Color = LocalContentColor.current): Unit = TODO()
@Composable fun IconMarkRead(): Unit = TODO()
@Composable fun IconDelete(): Unit = TODO()
@Composable fun IconDownload(modifier: Modifier = Modifier, tint: Color = LocalContentColor.current): Unit = TODO()
@Composable fun IconSend(modifier: Modifier = Modifier, tint: Color = LocalContentColor.current): Unit = TODO()
@Composable fun IconChevronRight(modifier: Modifier = Modifier, tint: Color = LocalContentColor.current): Unit = TODO()
/** A navigation-icon button (back arrow) calling onClick. */
@Composable fun IconNavigation(onClick: () -> Unit): Unit = TODO()
@Composable fun CommonSearchBar(query: String, onQueryChange: (String) -> Unit, placeholder: String? = null, modifier: Modifier? = null, contentPadding: PaddingValues = PaddingValues()): Unit = TODO()
@Composable fun HtmlFormatToolbar(controller: HtmlEditorController, modifier: Modifier? = null): Unit = TODO()
@Composable fun EditorBaseButtons(controller: HtmlEditorController): Unit = TODO()
