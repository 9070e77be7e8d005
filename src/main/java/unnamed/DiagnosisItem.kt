package unnamed

import com.mitator.xspeed.base.network.diagnose.constants.DiagnoseDetailType
import com.mitator.xspeed.base.network.diagnose.constants.DiagnosisItemStatus

/**
 * 诊断项数据类
 * 
 * @param diagnoseDetailType 诊断详情类型
 * @param pingData Ping结果数据列表
 * @param pingIp 当前Ping的IP地址
 * @param groupTitle 分组大标题，可为null
 */
data class DiagnosisItem(
    val name: String,
    val result: String = "",
    val status: DiagnosisItemStatus = DiagnosisItemStatus.PENDING,
    val diagnoseDetailType: DiagnoseDetailType = DiagnoseDetailType.NONE,
    val pingData: List<Int> = emptyList(),
    val pingIp: String = "",
    val diagnoseConfig: DiagnoseConfig? = null,
    val traceData: List<TraceHop> = emptyList(),
    val channelChartData: ChannelChartData? = null,
    val groupTitle: String? = null,
    val dnsDetailData: Map<String, List<String>> = emptyMap() // DNS 详细结果
)
