package com.calrivik.library.ui

import androidx.compose.runtime.Composable

// Placeholder for LinkContext and link(linkContext) until the UI-library developer's files land; the lead deletes this file.
class LinkContext
@Composable fun link(linkContext: LinkContext) {}
