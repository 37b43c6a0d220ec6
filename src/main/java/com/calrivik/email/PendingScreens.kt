package com.calrivik.email

import androidx.compose.runtime.Composable

// Placeholders with the screens' signatures (PLAN.md) until the screen developers' files land; the lead deletes this file.
@Composable fun ComposerScreen(viewModel: EmailViewModel, to: String, subject: String, body: String, inReplyTo: String, references: String, draftId: Long?, onBack: () -> Unit) {}
@Composable fun OutboxScreen(viewModel: EmailViewModel, onBack: () -> Unit) {}
@Composable fun DraftsScreen(viewModel: EmailViewModel, onBack: () -> Unit, onOpenDraft: (DraftEntry) -> Unit) {}
