/*
 * Shows a dark dialog where the user types one or more domains or URLs, and hands back a
 * normalized list of domains joined by semicolons. Each edit updates inputText, which feeds
 * parseDomains. parseDomains splits the text on ';' and runs each piece through extractDomain,
 * keeping only hosts that contain a dot and dropping duplicates. The parsed string drives three
 * things: a preview line shown when it differs from the raw input, the enabled state of the add
 * button, and the value passed to onConfirm. Cancel and a tap outside both call onDismiss, and the
 * dialog does not remove itself, so the caller has to stop composing it after either callback.
 */
package com.mitator.xspeed.base.network.diagnose.compose.head

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog

/**
 * Colors are 0xAARRGGBB, with alpha in the top byte; for example, 0x1A (26 of 255) gives the
 * cancel button a fill of about 10% opacity.
 */
private val DialogBackgroundColor = Color(0xFF2F3032)// 弹窗卡片背景
private val TitleColor = Color.White// 标题白色
private val ContentColor = Color(0xCCFFFFFF)// 内容/提示文字（80%白色）
/**
 * Marked internal rather than private, so code elsewhere in the same module can reuse the accent
 * color.
 */
internal val PrimaryColor = Color(0xFF0FC0C4)// 主色
private val NegativeButtonBgColor = Color(0x1A0FC0C4)// 取消按钮-半透明背景
private val PositiveButtonBgColor = Color(0xFF0FC0C4)// 添加按钮-主色背景

/**
 * 自定义域名输入弹窗（Compose版）
 * 支持输入域名、URL，自动解析域名，多个域名用分号分隔
 */
@Composable
fun CustomDomainInputDialog(
    onDismiss: () -> Unit,// 取消回调
    onConfirm: (String) -> Unit,// 确认回调（传入解析后的域名字符串）
) {
    // 1. 状态管理：输入内容
    var inputText by remember { mutableStateOf("") }

    // 2. 解析输入得到域名（实时计算）
    val parsedDomains by remember(inputText) {
        derivedStateOf {
            // Recomputed whenever inputText changes, because the remember key drops the old
            // derived state on each new value.
            parseDomains(inputText)
        }
    }

    // 3. 是否显示解析结果（输入非空 且 解析结果与输入不一致）
    val showParsedResult by remember(inputText, parsedDomains) {
        derivedStateOf {
            val rawInput = inputText.trim()
            rawInput.isNotEmpty() && parsedDomains.isNotEmpty() && rawInput != parsedDomains
        }
    }

    // 4. 是否是有效输入（解析结果非空）
    val isInputValid = parsedDomains.isNotEmpty()

    // Compose 弹窗容器
    Dialog(
        onDismissRequest = onDismiss// 点击外部自动触发取消
    ) {
        // 弹窗主容器Column
        Column(
            modifier = Modifier
                .fillMaxWidth()// 水平撑满（匹配容器宽度）
                .background(
                    color = DialogBackgroundColor,
                    shape = RoundedCornerShape(16.dp)// 圆角背景
                )
                // 弹窗内边距（上、下分开设置，中间区域单独加边距）
                .padding(
                    top = 20.dp,// 顶部20dp内边距
                    bottom = 16.dp// 底部16dp内边距
                ),
            verticalArrangement = Arrangement.Top,// 子组件顶部对齐
            horizontalAlignment = Alignment.CenterHorizontally,// 子组件水平居中
        ) {
            // 标题（添加到Column第一子项）
            Text(
                text = "添加自定义域名",
                modifier = Modifier.padding(horizontal = 16.dp), // 水平边距16dp
                color = TitleColor, // 白色文字
                fontSize = 18.sp, // 18sp字体
                fontWeight = FontWeight.Bold, // 加粗
                textAlign = TextAlign.Center// 文字居中
            )

            // 中间内容区域Column
            Column(
                modifier = Modifier
                    .fillMaxWidth()// 水平撑满父容器
                    .padding(horizontal = 16.dp)// 左右各16dp内边距
                    .padding(top = 14.dp),// 与上面标题间距14dp
                verticalArrangement = Arrangement.Top,// 子组件顶部排列
                horizontalAlignment = Alignment.Start// 子组件左对齐（输入框/文字）
            ) {

                // 输入框
                OutlinedTextField(
                    value = inputText,
                    onValueChange = { newValue ->
                        inputText = newValue
                    },
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = {
                        Text(text = "请输入域名或 URL", color = ContentColor)
                    },
                    singleLine = false,
                    maxLines = 3,
                    shape = RoundedCornerShape(8.dp),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = Color.White,
                        unfocusedTextColor = Color.White,
                        focusedContainerColor = Color(0xFF1A1A1C),
                        unfocusedContainerColor = Color(0xFF1A1A1C),
                        cursorColor = PrimaryColor,
                        focusedBorderColor = PrimaryColor,
                        unfocusedBorderColor = Color(0xFF4A4A4A),
                    )
                )

                // 解析后域名提示
                if (showParsedResult) {
                    // Shows the exact string that onConfirm would receive, so the user can see
                    // what the parsing dropped or rewrote.
                    Text(
                        text = "解析域名：$parsedDomains",
                        modifier = Modifier.padding(top = 8.dp),
                        color = PrimaryColor,
                        fontSize = 12.sp,
                    )
                }

                // 提示文字
                Text(
                    text = "支持输入域名或完整 URL，多个用 ; 分隔",
                    modifier = Modifier.padding(top = if (showParsedResult) 4.dp else 8.dp),
                    color = ContentColor,
                    fontSize = 12.sp,
                )
            }

            // 底部按钮行Row
            Row(
                modifier = Modifier
                    .fillMaxWidth()// 水平撑满
                    .padding(horizontal = 20.dp)// 左右各20dp内边距
                    .padding(top = 16.dp, bottom = 8.dp),// 上下边距：顶部16dp、底部8dp
                horizontalArrangement = Arrangement.Start,// 按钮靠左排列
                verticalAlignment = Alignment.Top// 垂直顶部对齐
            ) {
                // 取消按钮（Row第一子项）
                Button(
                    onClick = onDismiss, // 点击执行取消回调
                    modifier = Modifier
                        .weight(1f)// 与添加按钮权重1:1，平分宽度
                        .height(40.dp),// 按钮高40dp
                    shape = RoundedCornerShape(6.dp),// 圆角6dp
                    colors = ButtonDefaults.buttonColors(
                        containerColor = NegativeButtonBgColor,
                    )
                ) {
                    // The label color is set explicitly, so it stays the accent color instead of
                    // taking the button's default content color.
                    Text(
                        text = "取消",
                        color = PrimaryColor,
                        fontSize = 16.sp
                    )
                }

                // 按钮之间的间距
                Spacer(modifier = Modifier.width(24.dp))// 水平空间24dp

                // 添加按钮（Row第二子项）
                Button(
                    onClick = {
                        if (parsedDomains.isNotEmpty()) {
                            // The button is already disabled when the result is empty; this check
                            // also stops an empty string from ever reaching onConfirm.
                            onConfirm(parsedDomains)
                        }
                    }, // 点击执行添加回调
                    modifier = Modifier
                        .weight(1f)// 与取消按钮权重1:1，平分宽度
                        .height(40.dp),// 按钮高40dp
                    enabled = isInputValid,
                    shape = RoundedCornerShape(6.dp),// 圆角6dp
                    colors = ButtonDefaults.buttonColors(
                        containerColor = PositiveButtonBgColor,// 主色背景
                        disabledContainerColor = Color(0x4D0FC0C4)// 禁用时半透明主色背景
                    )
                ) {
                    // An explicit color overrides the button's disabled content color, so the
                    // label color has to follow isInputValid here by hand.
                    Text(
                        text = "添加",
                        color = if (isInputValid) Color.White else Color(0x66FFFFFF),// 禁用文字白色40%不透明
                        fontSize = 16.sp
                    )
                }
            }
        }
    }
}

// 预览函数
@Composable
@Preview
private fun CustomDomainInputDialogPreview() {
    // Empty callbacks render the initial state: the input is empty, no preview line appears, and
    // the add button is disabled.
    CustomDomainInputDialog(
        onDismiss = { },
        onConfirm = { _ ->
        }
    )
}

// ========== 辅助工具函数 ==========
/**
 * 从 URL 或域名字符串中提取纯域名
 */
private fun extractDomain(input: String): String? {
    val trimmed = input.trim()
    // Blank pieces yield null, and parseDomains then drops them through mapNotNull.
    if (trimmed.isEmpty()) return null

    // 判断是否是 URL（包含 :// 或以 http 开头）
    val isUrl = trimmed.contains("://") || trimmed.startsWith("http", ignoreCase = true)

    if (isUrl) {
        try {
            // 补全协议，确保能解析
            val urlWithProtocol = if (!trimmed.contains("://")) "https://$trimmed" else trimmed
            // The scheme prefix is needed because a string without "://" would not give Uri a host
            // to return.
            val uri = Uri.parse(urlWithProtocol)
            val host = uri.host

            // 校验 host 是否有效
            if (!host.isNullOrEmpty() && host.contains(".")) {
                return host
            }
        } catch (e: Exception) {
            // 解析失败，返回 null
        }
    } else {
        // 不是 URL，判断是否是域名（包含点分隔，不含空格）
        val isDomain = trimmed.contains(".") && !trimmed.contains(" ")
        // A space rules out a piece, so "my site.com" is rejected, while "Foo.COM" passes and is
        // lowercased.
        if (isDomain) {
            return trimmed.lowercase()
        }
    }

    // Reached for every piece that was not accepted, including a URL whose host failed the dot
    // check.
    return null
}

/**
 * 解析输入内容为多个域名
 */
private fun parseDomains(input: String): String {
    // An empty result is what disables the add button and hides the preview line.
    if (input.isBlank()) return ""

    // 多个按 ; 分隔
    val items = input.split(";")
        .map { it.trim() }
        .filter { it.isNotEmpty() }

    // 提取域名并去重
    val domains = items
        .mapNotNull { item -> extractDomain(item) }
        .distinct()

    // 用 ; 连接返回
    return domains.joinToString(";")
}
