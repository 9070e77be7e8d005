/*
 * Draws the body of one diagnosis category: a top divider, then either a placeholder or the
 * category's item rows. With no items, isCurrentRunning selects a small spinner with a progress
 * label, and otherwise the hint text depends on whether state is IDLE. With items, each one is
 * drawn through DiagnosisItemRow, and any item carrying a groupTitle opens a titled section.
 * Nothing is kept between calls, so every invoke reads the three constructor values as they are.
 */
package com.mitator.xspeed.base.network.diagnose.compose

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mitator.xspeed.base.network.diagnose.constants.DiagnosisState
import unnamed.DiagnosisCategory
import unnamed.AppColors

/**
 * Implements a composable function type taking AnimatedVisibilityScope, so an instance can be
 * passed where a composable content lambda with that parameter is expected.
 */
internal class DiagnosisCategoryContent(
    private val category: DiagnosisCategory,
    private val isCurrentRunning: Boolean,
    private val state: DiagnosisState,
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
            // The two padding calls give a 16dp horizontal and a 16dp bottom inset, and the
            // divider and every row inherit the horizontal inset.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .padding(bottom = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                HorizontalDivider(
                    color = AppColors.divider()
                )
                
                Spacer(modifier = Modifier.height(12.dp))
                
                // An empty items list chooses the waiting view, so DiagnosisItemRow is only
                // reached when there is at least one item.
                when {
                    category.items.isEmpty() -> {
                        // isCurrentRunning is consulted only when there are no items yet, so a
                        // running category that already has items shows them instead of the
                        // spinner.
                        if (isCurrentRunning) {
                            Row(
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                LoadingIndicator(size = 10)
                                Spacer(modifier = Modifier.width(8.dp))
                                Text(
                                    text = "正在检测中...",
                                    color = AppColors.accent(),
                                    fontSize = 13.sp
                                )
                            }
                        } else {
                            // With no items and not running, IDLE shows a start prompt and any
                            // other state shows a pending label.
                            Text(
                                text = if (state == DiagnosisState.IDLE) "点击“一键诊断”开始检测" else "待检测",
                                color = AppColors.secondary(),
                                fontSize = 13.sp
                            )
                        }
                    }
                    
                    else -> {
                        category.items.forEachIndexed { itemIndex, item ->
                            // A group title starts a new section; every section after the first is divided off
                            if (item.groupTitle != null) {
                                // Only an item at index 0 skips the divider. For example, items [A
                                // titled, B, C titled] draw title A, row A, row B, then a divider,
                                // title C and row C.
                                if (itemIndex > 0) {
                                    Spacer(modifier = Modifier.height(4.dp))
                                    HorizontalDivider(
                                        thickness = 0.5.dp,
                                        color = AppColors.divider().copy(alpha = 0.5f)
                                    )
                                    Spacer(modifier = Modifier.height(8.dp))
                                }
                                
                                Text(
                                    text = item.groupTitle,
                                    color = AppColors.title(),
                                    fontSize = 13.sp,
                                    fontWeight = FontWeight.Medium
                                )
                                Spacer(modifier = Modifier.height(8.dp))
                            }
                            
                            DiagnosisItemRow(item = item)
                            
                            // Every row, the last one included, is followed by 12dp, which adds to
                            // the Column's 16dp bottom padding below the list.
                            Spacer(modifier = Modifier.height(12.dp))
                        }
                    }
                }
            }
    }
}
