// Stands in for the renamed private framework's list/action view model base (com.zallalia.android.common.compose.common.CommonActionViewModel).
package com.zallalia.android.common.compose.common

import androidx.lifecycle.ViewModel

/** Base of the view models of the common Compose pages. */
open class CommonActionViewModel : ViewModel()
