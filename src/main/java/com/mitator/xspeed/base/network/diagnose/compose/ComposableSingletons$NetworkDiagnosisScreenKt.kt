package com.mitator.xspeed.base.network.diagnose.compose

object `ComposableSingletons$NetworkDiagnosisScreenKt` {
@JvmField
val lambda1 = androidx.compose.runtime.internal.composableLambdaInstance(-1650333357, false, com.mitator.xspeed.base.network.diagnose.compose.exportOnlyButtonLabel)
@JvmField
val lambda2 = androidx.compose.runtime.internal.composableLambdaInstance(2112538172, false, com.mitator.xspeed.base.network.diagnose.compose.exportAndShareButtonLabel)
}
