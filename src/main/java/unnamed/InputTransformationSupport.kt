/*
 * Gives fixed answers for any InputTransformation: keyboardOptions always returns null, and
 * applySemantics leaves the receiver unchanged.
 */
package unnamed

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.InputTransformation
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * [InputTransformation] 的默认实现：不添加语义，也不提供键盘选项。
 */
object InputTransformationSupport {
    fun keyboardOptions(
        inputTransformation: InputTransformation,
    ): KeyboardOptions? {
        return null
    }

    fun applySemantics(inputTransformation: InputTransformation, receiver: SemanticsPropertyReceiver) {
    }
}
