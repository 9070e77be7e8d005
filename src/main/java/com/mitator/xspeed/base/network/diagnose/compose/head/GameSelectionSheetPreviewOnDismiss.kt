package com.mitator.xspeed.base.network.diagnose.compose.head

// No-op callback used by the game selection sheet preview.
internal val gameSelectionSheetPreviewOnDismiss: () -> Unit = {}
