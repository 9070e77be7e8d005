/*
 * Runs one coroutine per view model that takes events from an unlimited channel one at a time, so
 * a slow handler delays every later event but drops none. The loop stops when viewModelScope is
 * cleared. State sits in a lazily built StateFlow seeded by setInitialState. Effects go through a
 * buffered channel read as a flow, so each effect reaches one collector.
 */
package com.mitator.xspeed.mvi

import android.os.SystemClock
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * MVI基类
 * 页面发出事件(sendEvent)，事件按顺序交给handleEventsWithinScope处理，处理结果和耗时交给
 * reportEventWithinScope上报；状态用setState更新，一次性效果用setEffect发出
 */
abstract class BaseViewModel<Event : ViewEvent, State, Effect> : ViewModel() {

    private val initialState: State by lazy { setInitialState() }

    private val _uiState: MutableStateFlow<State> by lazy { MutableStateFlow(initialState) }
    val uiState: StateFlow<State> by lazy { _uiState.asStateFlow() }

    val currentState: State
        get() = uiState.value

    private val _event: Channel<Event> = Channel(Channel.UNLIMITED)

    private val _effect: Channel<Effect> = Channel(Channel.BUFFERED)
    val effect: Flow<Effect> = _effect.receiveAsFlow()

    init {
        // Dispatchers.Main (not immediate): an event sent while a subclass is still being
        // constructed is handled after construction.
        viewModelScope.launch(Dispatchers.Main) {
            for (event in _event) {
                val start = SystemClock.elapsedRealtime()
                // A null result counts as success (0). Time is measured with elapsedRealtime, so
                // wall-clock changes do not skew the reported duration.
                val errCode = handleEventsWithinScope(event) ?: 0
                reportEventWithinScope(event, errCode, SystemClock.elapsedRealtime() - start)
            }
        }
    }

    abstract fun setInitialState(): State

    /**
     * 处理一个事件，返回错误码（0为成功）
     */
    abstract suspend fun handleEventsWithinScope(event: Event): Int?

    open suspend fun reportEventWithinScope(event: Event, errCode: Int, useTimeMills: Long) {
    }

    fun sendEvent(event: Event) {
        _event.trySend(event)
    }

    fun setState(reducer: State.() -> State) {
        // The reducer gets the current state and returns the next one, for example setState {
        // copy(loading = true) } on a data-class state.
        _uiState.value = currentState.reducer()
    }

    fun setEffect(builder: () -> Effect) {
        val effectValue = builder()
        // The effect is built at once but sent from a coroutine, so setEffect does not block. When
        // the buffer is full, that send waits until a collector reads.
        viewModelScope.launch { _effect.send(effectValue) }
    }
}
