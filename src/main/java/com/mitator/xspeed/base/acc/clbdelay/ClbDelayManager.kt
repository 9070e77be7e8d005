/*
 * Runs one periodic delay-measurement task per clbKey for as long as at least one unpaused
 * subscriber uses that key. subscribe and resume go through startTaskIfNeeded, which fetches an fd
 * in the background and schedules a DelayTask with LoginReporter under a name built from the key;
 * unsubscribe and pause stop the task once no active subscriber is left. Each run calls
 * executeSpeedTest, which measures the direct delay over the task's fd, gathers line delays and
 * calls back every active subscriber on BackgroundExecutor. subscribers is keyed by a random
 * subscription id and clbTasks by clbKey, so several subscribers share one task. optimizeDelay is
 * a standalone helper.
 */
package com.mitator.xspeed.base.acc.clbdelay

import com.mitator.xspeed.base.countryline.AccCountryLineManager
import com.talrolor.mnanetcomm.wrapper.NetComm
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import unnamed.BackgroundExecutor
import unnamed.ClbDelayCallback
import unnamed.ClbDelayConfig
import unnamed.IpAddressUtils
import unnamed.LogHelper
import unnamed.LoginReporter
import unnamed.BaseTask

object ClbDelayManager {
    private const val TAG = "PREDL:::ClbDelayManager"
    private const val SPEED_TEST_INTERVAL = 10
    private const val TASK_NAME_PREFIX = "clb_delay_task_"

    /**
     * One per clbKey; fd is -1 until the background fetch stores a value, and both writes of fd
     * happen while holding this object's lock. seq is incremented for every direct-delay probe.
     */
    internal data class ClbTask(
        val clbKey: String,
        var fd: Int = -1,
        var isRunning: Boolean = false,
        val seq: AtomicInteger = AtomicInteger(0),
    )

    private data class Subscriber(
        val subscriptionId: String,
        val tag: String,
        val config: ClbDelayConfig,
        val callback: ClbDelayCallback,
        var isPaused: Boolean = false,
    )

    private val subscribers = ConcurrentHashMap<String, Subscriber>()
    private val clbTasks = ConcurrentHashMap<String, ClbTask>()

    fun subscribe(
        tag: String,
        config: ClbDelayConfig,
        callback: ClbDelayCallback,
    ): String {
        /**
         * An invalid config yields an empty id; passing it to unsubscribe, pause or resume finds
         * no entry and does nothing.
         */
        if (!config.isValid()) {
            LogHelper.logNotice("$TAG.subscribe: invalid config for tag=$tag, clbKey=${config.clbKey}")
            return ""
        }

        val subscriptionId = UUID.randomUUID().toString()
        val subscriber = Subscriber(subscriptionId, tag, config, callback)

        subscribers[subscriptionId] = subscriber
        LogHelper.logDebug("$TAG.subscribe: tag=$tag, clbKey=${config.clbKey}, subscriptionId=$subscriptionId")

        /**
         * New subscribers start unpaused, and if a task for the key is already running this
         * returns without scheduling again.
         */
        startTaskIfNeeded(config.clbKey)
        return subscriptionId
    }

    fun unsubscribe(subscriptionId: String) {
        val subscriber = subscribers.remove(subscriptionId) ?: return
        LogHelper.logDebug("$TAG.unsubscribe: tag=${subscriber.tag}, clbKey=${subscriber.config.clbKey}")
        stopTaskIfNoSubscribers(subscriber.config.clbKey)
    }

    fun pause(subscriptionId: String) {
        val subscriber = subscribers[subscriptionId] ?: return
        if (subscriber.isPaused) return

        subscriber.isPaused = true
        // This stores the same object that is already mapped; the state change was made on the
        // line above.
        subscribers[subscriptionId] = subscriber
        LogHelper.logDebug("$TAG.pause: tag=${subscriber.tag}, clbKey=${subscriber.config.clbKey}")

        // The subscriber stays registered, so resume can restart the task later.
        checkAndUpdateTaskState(subscriber.config.clbKey)
    }

    fun resume(subscriptionId: String) {
        val subscriber = subscribers[subscriptionId] ?: return
        if (!subscriber.isPaused) return

        subscriber.isPaused = false
        subscribers[subscriptionId] = subscriber
        LogHelper.logDebug("$TAG.resume: tag=${subscriber.tag}, clbKey=${subscriber.config.clbKey}")

        startTaskIfNeeded(subscriber.config.clbKey)
    }

    fun clear() {
        LogHelper.logDebug("$TAG.clear")
        // The keys are copied first because stopTask removes entries from clbTasks during the
        // loop.
        clbTasks.keys.toList().forEach { stopTask(it) }
        subscribers.clear()
    }

    private fun checkAndUpdateTaskState(clbKey: String) {
        val activeSubs = getActiveSubscribersForClbKey(clbKey)
        if (activeSubs.isEmpty()) stopTask(clbKey)
    }

    private fun getActiveSubscribersForClbKey(clbKey: String): List<Subscriber> =
        subscribers.values
            .filter {
                it.config.clbKey == clbKey && !it.isPaused
            }

    private fun startTaskIfNeeded(clbKey: String) {
        val activeSubs = getActiveSubscribersForClbKey(clbKey)
        if (activeSubs.isEmpty()) {
            LogHelper.logDebug("$TAG.startTaskIfNeeded: no active subscribers for clbKey=$clbKey")
            return
        }

        val currentTask = clbTasks[clbKey]
        if (currentTask != null && currentTask.isRunning) {
            LogHelper.logDebug("$TAG.startTaskIfNeeded: task already running for clbKey=$clbKey")
            return
        }

        // 使用第一个活跃订阅者的配置作为任务配置
        val config = activeSubs.first().config

        val task = currentTask ?: ClbTask(clbKey)
        // The task must be mapped before the fd callback runs, because that callback keeps the fd
        // only if this exact instance is still mapped.
        clbTasks[clbKey] = task

        LogHelper.logDebug("$TAG.startTaskIfNeeded: starting task for clbKey=$clbKey")

        // 异步获取 fd
        BackgroundExecutor.getInstance().post {
            val fd = NetComm.getFd(500)
            synchronized(task) {
                // If the task was stopped or replaced while getFd was running, the new fd is
                // closed here instead of stored, so no fd is left held by a dead task.
                if (clbTasks[clbKey] === task) {
                    task.fd = fd
                } else if (fd > 0) {
                    NetComm.closeFd(fd)
                }
            }
            LogHelper.logDebug("$TAG.startTaskIfNeeded: fd=${task.fd} for clbKey=$clbKey")
        }

        // 启动定时任务
        val taskName = "$TASK_NAME_PREFIX$clbKey"
        // Scheduling does not wait for the fd, so early runs can find fd at -1 and skip their
        // measurement.
        LoginReporter.getInstance().schedule(
            DelayTask(
                clbKey = clbKey,
                task = task,
                config = config,
                taskName = taskName,
            ),
        )

        task.isRunning = true
    }

    private fun stopTask(clbKey: String) {
        val task = clbTasks.remove(clbKey) ?: return
        LogHelper.logDebug("$TAG.stopTask: clbKey=$clbKey")

        task.isRunning = false

        // 取消定时任务
        val taskName = "$TASK_NAME_PREFIX$clbKey"
        LoginReporter.getInstance().cancel(taskName)

        // 释放 fd
        synchronized(task) {
            if (task.fd > 0) {
                NetComm.closeFd(task.fd)
                task.fd = -1
            }
        }
    }

    private fun stopTaskIfNoSubscribers(clbKey: String) {
        // 检查是否还有使用该 clbKey 的 subscriber
        val hasSubscribers = subscribers.values.any { it.config.clbKey == clbKey }
        // If the remaining subscribers for the key are all paused, checkAndUpdateTaskState still
        // stops the task.
        if (!hasSubscribers) stopTask(clbKey) else checkAndUpdateTaskState(clbKey)
    }

    private class DelayTask(
        private val clbKey: String,
        private val task: ClbTask,
        private val config: ClbDelayConfig,
        private val taskName: String,
    ) : BaseTask() {
        override fun getNextEarlyRunTime(): Int = 0

        override fun getMyInterval(): Int = SPEED_TEST_INTERVAL

        override fun getTaskName(): String = taskName

        override fun doTask() {
            executeSpeedTest(clbKey, task, config)
        }
    }

    private fun executeSpeedTest(
        clbKey: String,
        task: ClbTask,
        config: ClbDelayConfig,
    ) {
        // Skips the round while the fd is not yet obtained or has already been released.
        if (task.fd <= 0) {
            LogHelper.logNotice("$TAG.executeSpeedTest: invalid fd for clbKey=$clbKey")
            return
        }

        // 仅当 speedIp/speedPort 有效时执行
        val directDelay =
            if (config.speedIp.isNotEmpty() && config.speedPort > 0) {
                NetComm.getDirectDelay(
                    task.fd,
                    IpAddressUtils.ipToInt(config.speedIp),
                    config.speedPort,
                    task.seq.incrementAndGet(),
                    clbKey,
                    500,
                )
            } else {
                -1
            }

        LogHelper.logDebug("$TAG.executeSpeedTest: clbKey=$clbKey, directDelay=$directDelay")

        // Subscribers are read again on every run, so pauses and unsubscribes take effect at the
        // next round, while config stays the one captured when the task was scheduled.
        val activeSubscribers = getActiveSubscribersForClbKey(clbKey)

        // 获取所有 subscriber 的 lineKeys（去重）
        val allLineKeys =
            activeSubscribers
                .flatMap { it.config.lineKeys }
                .distinct()

        // 计算每个线路的延迟
        val lineDelays: LinkedHashMap<String, Int> =
            allLineKeys
                .filter { it.isNotEmpty() }
                .associateWithTo(LinkedHashMap()) { lineKey ->
                    AccCountryLineManager.getAccLineDelay(lineKey)
                }

        // 添加 CLB 本身的延迟
        val clbDelay = AccCountryLineManager.getAccLineDelay(clbKey)
        // The clb delay is added only when positive, and if a lineKey equals clbKey its entry is
        // overwritten.
        if (clbDelay > 0) lineDelays[clbKey] = clbDelay

        // 回调 subscribers
        BackgroundExecutor.getInstance().execute {
            activeSubscribers.forEach { subscriber ->
                try {
                    subscriber.callback.onDelayResult(clbKey, directDelay, lineDelays)
                } catch (e: Exception) {
                    LogHelper.logInfo("$TAG.executeSpeedTest: callback error for tag=${subscriber.tag}, error=${e.message}")
                }
            }
        }
    }

    /**
     * Non-positive delays are returned unchanged, and each 100 ms band is scaled by a falling
     * factor. For example, 250 gives 100×0.8 + 100×0.5 + 50×0.4 = 150, and 600 gives 80 + 50 + 40
     * + 30 + 20 + 100 = 320.
     */
    fun optimizeDelay(delay: Int): Int {
        if (delay <= 0) return delay

        var weightedSum = 0.0
        var remaining = delay

        val segments =
            listOf(
                100 to 0.8, // 前 100ms 按 0.8 衰减
                100 to 0.5, // 100–200ms 按 0.5
                100 to 0.4, // 200–300ms 按 0.4
                100 to 0.3, // 300–400ms 按 0.3
                100 to 0.2, // 400–500ms 按 0.2
            )

        for ((rangeSize, factor) in segments) {
            if (remaining <= 0) break
            val applied = remaining.coerceAtMost(rangeSize)
            weightedSum += applied * factor
            remaining -= applied
        }

        // Anything beyond 500 counts at full weight, and the final toInt truncates the fraction.
        if (remaining > 0) weightedSum += remaining.toDouble()

        return weightedSum.toInt()
    }
}
