/*
 * Measures the delay of each country line through the given file descriptor and builds copies of
 * each line and its nodes that carry the new delays. It then publishes the new list on the main
 * dispatcher and waits three seconds. Nodes without a line id are dropped, and each line's
 * remaining nodes are sorted by ascending delay. The setters are only called on the new copies,
 * never on the input lines, and the whole state value is replaced.
 */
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
    // A descriptor of zero or below means none was obtained, so the function returns at once
    // without probing, publishing or waiting.
    if (fd.element <= 0) {
        return
    }
    val countryArr = arrayListOf<CountryLine>()
    // 1、循环节点，执行探测
    for (country in countryClbList.value) {
        // Lines are probed one after another, so the total time grows with the number of lines.
        val accLineDelay = LineDelayProbe.measure(fd.element, country.getHost(), country.getPort()) // 测国家线路延迟
        LogUtil.log("PREDL:::AccCountryLineContent.getAccLineDelay:" + country.getKey() + ", :" + accLineDelay)

        // 2、大节点下面的小节点，也要处理
        val probedNodes = arrayListOf<CountryLine.Node>()
        country.getNodes()?.let {
            it.forEach { node ->
                if (node.getLineId()?.isNotEmpty() == true) {
                    // 2.1、探测的时候调用这个方法
                    val delay = AccCountryLineManager.getAccLineDelay(node.getLineId() ?: "")
                    val probedNode = CountryLine.Node()
                    probedNode.setLineId(node.getLineId())
                    probedNode.setId(node.getId())
                    probedNode.setRegion(node.getRegion())
                    probedNode.setType(node.getType())
                    probedNode.setName(node.getName())
                    probedNode.setDelay(delay)
                    probedNode.setTag(node.getTag())
                    probedNode.setDescription(node.getDescription())
                    probedNodes.add(probedNode)
                }
            }
        }

        // 3、封装数据
        val probedCountry = CountryLine()
        probedCountry.setKey(country.getKey())
        probedCountry.setDescription(country.getDescription())
        probedCountry.setName(country.getName())
        probedCountry.setRegion(country.getRegion())
        probedCountry.setHost(country.getHost())
        probedCountry.setPort(country.getPort())
        probedCountry.setType(country.getType())
        // Ascending order puts the fastest node first, so delays of 80, 30 and 50 become 30, 50
        // and 80.
        probedCountry.setNodes(probedNodes.sortedBy { it.getDelay() })
        probedCountry.setDelay(accLineDelay)
        probedCountry.setDelayText("${accLineDelay}ms")
        countryArr.add(probedCountry)
    }

    withContext(AppDispatchers.main()) {
        // 4、刷线到 UI 上
        countryClbList.value = countryArr
    }
    // The pause follows every publish, so a loop that calls this function repeats no faster than
    // the probe time plus three seconds.
    delay(3000)
}
