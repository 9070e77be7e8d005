/*
 * Holds a column-scoped composable lambda that shows the update item followed by the app
 * evaluation item.
 */
package com.mitator.xspeed.base.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

object AboutUsSceneLambdas {
    /**
     * 关于我们
     */
   val aboutUsLambda: @Composable ColumnScope.() -> Unit = lambda@{
       UpdateItem()
       AppEvaluationItem()
   }
}
