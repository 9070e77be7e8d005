package com.mitator.xspeed.base.tab.acc.component

import androidx.compose.runtime.MutableState
import com.mitator.xspeed.base.countryline.AccCountryLineManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import unnamed.DispatcherProvider as AppDispatchers
import unnamed.CountryLine
import unnamed.DelayProbe as LineDelayProbe
import unnamed.LogHelper as LogUtil

internal suspend fun refreshCountryLineDelays(
    fd: Ref.IntRef,
    countryClbList: MutableState<List<CountryLine>>
) {
    // A non-positive FD means none was obtained, so probing is skipped, the list is left untouched
    // and there is no 3-second wait.
    if (fd.element <= 0) {
        return
    }
    val countryArr = arrayListOf<CountryLine>()
    // 1、循环节点，执行探测
    for (country in countryClbList.value) {
        val accLineDelay = LineDelayProbe.measure(fd.element, country.getHost(), country.getPort()) // 测国家线路延迟
        LogUtil.log("PREDL:::AccCountryLineContent.getAccLineDelay:" + country.getKey() + ", :" + accLineDelay)

        // 2、大节点下面的小节点，也要处理
        val xxNodes = arrayListOf<CountryLine.Node>()
        // Nodes with a null or empty line ID are left out of the rebuilt list.
        country.getNodes()?.let {
            it.forEach { node ->
                if (node.getLineId()?.isNotEmpty() == true) {
                    // 2.1、探测的时候调用这个方法
                    val delay = AccCountryLineManager.getAccLineDelay(node.getLineId() ?: "")
                    val b2b = CountryLine.Node()
                    b2b.setLineId(node.getLineId())
                    b2b.setId(node.getId())
                    b2b.setRegion(node.getRegion())
                    b2b.setType(node.getType())
                    b2b.setName(node.getName())
                    b2b.setDelay(delay)
                    b2b.setTag(node.getTag())
                    b2b.setDescription(node.getDescription())
                    xxNodes.add(b2b)
                }
            }
        }

        // 3、封装数据
        val b2b = CountryLine()
        b2b.setKey(country.getKey())
        b2b.setDescription(country.getDescription())
        b2b.setName(country.getName())
        b2b.setRegion(country.getRegion())
        b2b.setHost(country.getHost())
        b2b.setPort(country.getPort())
        b2b.setType(country.getType())
        // Nodes are ordered by delay, lowest first.
        b2b.setNodes(xxNodes.sortedBy { it.getDelay() })
        b2b.setDelay(accLineDelay)
        b2b.setDelayText("${accLineDelay}ms")
        countryArr.add(b2b)
    }

    // The state is written once, on the main dispatcher, after every line is probed, so the UI
    // never sees a half-updated list.
    withContext(AppDispatchers.main()) {
        // 4、刷线到 UI 上
        countryClbList.value = countryArr
    }
    // The 3-second pause follows every refresh, so back-to-back calls probe at most every 3 s plus
    // probe time.
    delay(3000)
}
