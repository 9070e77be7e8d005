/*
 * Builds a full-height bottom sheet where the user picks a game's DNS config or a custom domain,
 * and where custom domains can be added or removed. GameSelectionSheet keeps three pieces of
 * remembered state: the highlighted game id, whether the domain input dialog is open, and the list
 * last returned by CustomDomainManager.getCustomDomains(). Taps travel upward through the
 * callbacks. Each pick first reports the chosen config, then hides the sheet, and only after the
 * hide finishes calls onDismiss. GameGridItem, AddCustomDomainButton and CustomDomainRow draw the
 * single tiles and rows, and the preview shows the same pieces without a sheet.
 */
package com.mitator.xspeed.base.network.diagnose.compose.head

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.mitator.xspeed.base.network.diagnose.constants.CustomDomainManager
import com.mitator.xspeed.component.image.MnaGlideImage

import kotlinx.coroutines.launch

import unnamed.GameDnsConfig
import unnamed.GameServerCatalog
import unnamed.R

/**
 * 游戏选择底部弹窗
 *
 * @param gameList 游戏列表
 * @param selectedGameId 当前选中的游戏 ID，用于显示边框
 * @param onGameSelect 选择游戏的回调
 * @param onCustomDomainSelect 选择自定义域名的回调
 * @param onCustomDomainAdd 添加自定义域名的回调
 * @param onDismiss 关闭弹窗的回调
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
@Suppress("ComposableParameterOrder")
fun GameSelectionSheet(
    gameList: List<GameDnsConfig> = GameServerCatalog.servers,
    selectedGameId: String? = null,
    onGameSelect: (GameDnsConfig) -> Unit,
    onCustomDomainSelect: (GameDnsConfig) -> Unit = onGameSelect,
    onCustomDomainAdd: (String) -> Unit = {},
    onDismiss: () -> Unit,
) {
    // 临时选中的游戏（用于显示边框）
    val tempSelectedGameId = remember { mutableStateOf(selectedGameId) }
    // 控制自定义域名输入弹窗
    val showCustomDomainDialog = remember { mutableStateOf(false) }
    // 控制自定义域名列表
    val customDomains = remember { mutableStateOf(CustomDomainManager.getCustomDomains()) }

    // ModalBottomSheet 状态控制
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true, // 跳过半展开状态，直接全展开
    )
    // The click handlers below launch the hide animation in this scope, so it keeps running after
    // the lambda returns and is cancelled only when this composable leaves composition.
    // tempSelectedGameId and customDomains above are remembered without keys. A different
    // selectedGameId passed in later, or domains changed elsewhere, therefore show up only when
    // this composable is composed afresh.
    val coroutineScope = rememberCoroutineScope()
    // 自定义域名确认弹窗
    if (showCustomDomainDialog.value) {
        // The dialog is composed beside the sheet rather than inside it, and only while the flag
        // is set. It closes after every confirm, whether or not the domain was added. When
        // addCustomDomain returns false, the list and the callback are left untouched.
        CustomDomainInputDialog(
            onDismiss = {
                showCustomDomainDialog.value = false
            },
            onConfirm = { input ->
                if (CustomDomainManager.addCustomDomain(input)) {
                    // The list is read again from the manager instead of appending input, so the
                    // rows show exactly what the manager stored, in its order.
                    customDomains.value = CustomDomainManager.getCustomDomains()
                    // Callers hear of a new domain only after the manager accepted it. The sheet
                    // stays open, so the new row can be tapped right away.
                    onCustomDomainAdd(input)
                }
                showCustomDomainDialog.value = false
            },
        )
    }

    // 底部弹窗
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
        containerColor = Color(0xFF141D26),
        scrimColor = Color.Black.copy(alpha = 0.3f),
        dragHandle = null,
    ) {
        // navigationBarsPadding keeps the last rows and the 20dp spacer above the system
        // navigation bar. A swipe or scrim tap goes straight to onDismiss through
        // onDismissRequest, while the buttons and rows below hide the sheet themselves before
        // calling it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Header - 标题和关闭按钮
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .padding(horizontal = 16.dp),
                contentAlignment = Alignment.CenterStart,
            ) {
                // 标题
                Text(
                    text = "选择游戏",
                    modifier = Modifier.align(Alignment.Center),
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                )

                // 关闭按钮
                IconButton(
                    onClick = {
                        coroutineScope.launch {
                            // hide() suspends until the slide-down animation ends, so onDismiss on
                            // the next line runs only after the sheet has left the screen.
                            sheetState.hide()
                            onDismiss()
                        }
                    },
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .size(40.dp),
                    content = {
                        Icon(
                            painter = painterResource(R.drawable.ic_diagnosis_close),
                            contentDescription = "关闭",
                            modifier = Modifier.size(24.dp),
                            tint = Color(0xFF9DA4AC),
                        )
                    },
                )
            }

            // 分隔线
            Divider(
                color = Color(0xFF293340),
                thickness = 0.5.dp,
            )

            // 游戏列表 - Grid布局
            LazyVerticalGrid(
                columns = GridCells.Fixed(4),
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = 300.dp)
                    .padding(horizontal = 16.dp, vertical = 16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // Game tiles are placed by index and without keys, and the add button follows as
                // one extra cell. With 4 fixed columns and 7 games, the rows hold 4 and 3 tiles,
                // and the button fills the eighth cell at the end of row two. Past 300dp of height
                // the grid scrolls inside the sheet.
                items(gameList.size) { index ->
                    val game = gameList[index]
                    // Selection is matched by gameId, so two entries sharing an id would both show
                    // the border. A tap updates the highlight and calls onGameSelect at once,
                    // before the hide starts. The caller therefore receives the choice even if the
                    // hide coroutine is cancelled.
                    GameGridItem(
                        game = game,
                        selected = tempSelectedGameId.value == game.gameId,
                        onClick = {
                            tempSelectedGameId.value = game.gameId
                            onGameSelect(game)
                            coroutineScope.launch {
                                // This uses the same hide-then-dismiss order as the close button.
                                sheetState.hide()
                                onDismiss()
                            }
                        },
                    )
                }
                // 添加自定义域名入口
                item {
                    // The button only opens the input dialog. The actual add happens in that
                    // dialog's onConfirm.
                    AddCustomDomainButton(
                        onClick = {
                            showCustomDomainDialog.value = true
                        },
                    )
                }
            }

            // 自定义域名列表（有数据时显示）
            if (customDomains.value.isNotEmpty()) {
                // 分隔线 + 文字
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // Both dividers take weight 1f, so they split the width left beside the label
                    // equally and keep the label centred.
                    Divider(
                        modifier = Modifier.weight(1f),
                        color = Color(0xFF293340),
                        thickness = 0.5.dp,
                    )

                    Text(
                        text = "自定义域名",
                        modifier = Modifier.padding(horizontal = 12.dp),
                        color = Color(0x99FFFFFF),
                        fontSize = 12.sp,
                    )

                    Divider(
                        modifier = Modifier.weight(1f),
                        color = Color(0xFF293340),
                        thickness = 0.5.dp,
                    )
                }
                // 自定义域名列表
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(max = 207.dp)
                        .padding(horizontal = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    // Rows are read from customDomains by index. Each row is 40dp with 6dp gaps,
                    // so the 207dp cap shows four full rows (4 × 40 + 3 × 6 = 178dp) and part of a
                    // fifth before the list scrolls.
                    items(customDomains.value.size) { index ->
                        val domain = customDomains.value[index]
                        // A tap turns the domain string into a config through CustomDomainManager
                        // and passes it to onCustomDomainSelect, which is onGameSelect unless the
                        // caller supplied another. The highlighted game id is not changed here.
                        // Removal re-reads the list. When the list becomes empty, the heading and
                        // the list vanish on the next recomposition.
                        CustomDomainRow(
                            domain = domain,
                            onClick = {
                                // 点击选中该自定义域名
                                val customDomain = CustomDomainManager.toGameDnsConfig(domain)
                                onCustomDomainSelect(customDomain)
                                coroutineScope.launch {
                                    sheetState.hide()
                                    onDismiss()
                                }
                            },
                            onRemove = {
                                // 删除自定义域名
                                CustomDomainManager.removeCustomDomain(domain)
                                customDomains.value = CustomDomainManager.getCustomDomains()
                            },
                        )
                    }
                }
            }

            // 底部留白
            Box(
                modifier = Modifier.height(20.dp),
            )
        }
    }
}

/**
 * 游戏网格项
 */
@Composable
internal fun GameGridItem(
    game: GameDnsConfig,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // No name label is drawn. The game name reaches the user only as the icon's content
    // description.
    Column(
        modifier = Modifier.clickable(onClick = onClick),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The clip comes before the border and the content, so the icon and the check badge are
        // cut to 16dp rounded corners. The selected border uses its own 12dp corner shape inside
        // that clip.
        Box(
            modifier = Modifier
                .size(64.dp)
                .clip(RoundedCornerShape(16.dp))
                .then(
                    if (selected) {
                        // In the else branch, then() with the bare Modifier adds nothing, so only
                        // selected tiles get the 2dp border.
                        Modifier.border(
                            width = 2.dp,
                            color = Color(0xFF00B6BA),
                            shape = RoundedCornerShape(12.dp),
                        )
                    } else {
                        Modifier
                    },
                ),
            contentAlignment = Alignment.TopStart,
        ) {
            // 游戏图标
            if (game.iconRes != 0) {
                // An iconRes of 0 marks a game with no bundled drawable, since 0 is never a valid
                // Android resource id. Those games load game.iconUrl instead.
                Icon(
                    painter = painterResource(game.iconRes),
                    contentDescription = game.gameName,
                    modifier = Modifier.fillMaxSize(),
                    tint = Color.Unspecified,
                )
            } else {
                MnaGlideImage(
                    modifier = Modifier.fillMaxSize(),
                    model = game.iconUrl,
                    width = 72.dp,
                    height = 72.dp,
                )
            }

            // 选中标记（右下角的小图标）
            if (selected) {
                // The badge is a 20dp square at the tile's bottom-right with only its top-left
                // corner rounded. Its outer corner follows the tile's own 16dp clip.
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .size(20.dp)
                        .clip(RoundedCornerShape(topStart = 16.dp))
                        .background(Color(0xFF00B6BA)),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_diagnosis_check),
                        contentDescription = "已选中",
                        modifier = Modifier.size(12.dp),
                        tint = Color.White,
                    )
                }
            }
        }
    }
}

/**
 * 添加自定义域名按钮
 */
@Composable
internal fun AddCustomDomainButton(
    onClick: () -> Unit,
) {
    // The button uses the same Column wrapper and 64dp tile as GameGridItem, so it lines up with
    // the game tiles in its grid cell.
    Column(
        modifier = Modifier.clickable(onClick = onClick),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier
                .size(64.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(Color(0xFF1A2530))
                .border(
                    width = 1.dp,
                    color = Color(0xFF293340),
                    shape = RoundedCornerShape(16.dp),
                ),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_diagnosis_add),
                contentDescription = "添加自定义域名",
                modifier = Modifier.size(28.dp),
                tint = Color(0xFF00FFF0),
            )
        }
    }
}

/**
 * 自定义域名行
 */
@Composable
internal fun CustomDomainRow(
    domain: String,
    onClick: () -> Unit,
    onRemove: () -> Unit,
) {
    // The clip comes before background and clickable, so both the fill and the press ripple follow
    // the 8dp corners. Padding comes after clickable, so the 12dp inner margin is still part of
    // the tap area. The text takes weight 1f and is held to one ellipsized line, so a long domain
    // cannot push the delete button out of the row. The delete button has its own click handler,
    // so a tap on it runs onRemove and not the row's onClick.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(Color(0xFF1A2530))
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // 域名文本
        Text(
            text = domain,
            modifier = Modifier.weight(1f),
            color = Color.White,
            fontSize = 14.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )

        // 删除按钮
        IconButton(
            onClick = onRemove,
            modifier = Modifier.size(32.dp),
            content = {
                Icon(
                    painter = painterResource(R.drawable.ic_diagnosis_domain_delete),
                    contentDescription = "删除",
                    modifier = Modifier.size(16.dp),
                    tint = Color(0xFFFFFFFF),
                )
            },
        )
    }
}

/**
 * The preview lays out the sheet's pieces in a plain Column instead of a ModalBottomSheet. It uses
 * fixed sample data and has no remembered state or working callbacks.
 */
@Preview(
    showBackground = true,
    backgroundColor = 0xFF1A1A2E,
)
@Composable
private fun GameSelectionSheetPreview() {
    androidx.compose.foundation.layout.Column(
        modifier = Modifier.fillMaxWidth().background(Color(0xFF141D26)).padding(16.dp),
        verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text("选择游戏", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Medium)
        // Unlike the sheet's grid, this one has no height cap and uses 20dp gaps in both
        // directions.
        LazyVerticalGrid(
            columns = GridCells.Fixed(4),
            verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(20.dp),
            horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(20.dp),
        ) {
            // Four copies of the first catalog entry, all marked selected, show the border and
            // badge together. Indexing [0] throws if GameServerCatalog.servers is empty, so the
            // preview needs at least one entry.
            items(4) {
                GameGridItem(
                    game = GameServerCatalog.servers[0],
                    selected = true,
                    onClick = {},
                )
            }
        }
        androidx.compose.foundation.layout
            .Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = androidx.compose.foundation.layout.Arrangement.Start,
            ) {
                // This repeats the sheet's divider, label, divider heading by hand. Changes to the
                // real heading must be copied here for the preview to match.
                Divider(
                    modifier = Modifier.weight(1f),
                    color = Color(0xFF293340),
                    thickness = 0.5.dp,
                )

                Text(
                    text = "自定义域名",
                    modifier = Modifier.padding(horizontal = 12.dp),
                    color = Color(0x99FFFFFF),
                    fontSize = 12.sp,
                )

                Divider(
                    modifier = Modifier.weight(1f),
                    color = Color(0xFF293340),
                    thickness = 0.5.dp,
                )
            }
        // The sample row has no-op callbacks, so tapping it or its delete button in an interactive
        // preview does nothing.
        CustomDomainRow(
            domain = "game.qq.com;cdn.example.com",
            onClick = {},
            onRemove = {},
        )
    }
}
