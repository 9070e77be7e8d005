// Stands in for the renamed private framework's MVI event marker (com.zallalia.android.common.compose.mvi.ViewEvent).
package com.zallalia.android.common.compose.mvi

/** Something the user did on a screen, handed to its BaseViewModel. */
interface ViewEvent
