package com.calrivik.email.ui

import androidx.compose.runtime.Composable

// Placeholder with AddAccountScreen's signature (PLAN.md) until the settings developer's file lands; the lead deletes this file.
@Composable fun AddAccountScreen(onBack: () -> Unit, onDone: () -> Unit) {}
