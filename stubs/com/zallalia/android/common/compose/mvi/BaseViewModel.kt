// Stands in for the renamed private framework's MVI view model (com.zallalia.android.common.compose.mvi.BaseViewModel).
package com.zallalia.android.common.compose.mvi

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * A screen's state holder: events come in through sendEvent and are handled one at a time in
 * order (handleEventsWithinScope, then reportEventWithinScope with its result code and how long
 * it took); the state changes only through setState reducers; one-off effects go out through
 * [effect].
 */
abstract class BaseViewModel<Event : ViewEvent, UiState, Effect> : ViewModel() {

    private val initialState: UiState by lazy { setInitialState() }

    private val _uiState: MutableStateFlow<UiState> by lazy { MutableStateFlow(initialState) }
    val uiState: StateFlow<UiState> by lazy { _uiState.asStateFlow() }

    private val _event: Channel<Event> = Channel(Channel.UNLIMITED)

    private val _effect: Channel<Effect> = Channel(Channel.BUFFERED)
    val effect: Flow<Effect> = _effect.receiveAsFlow()

    init {
        viewModelScope.launch {
            for (event in _event) {
                val start = System.currentTimeMillis()
                val code = try {
                    handleEventsWithinScope(event) ?: 0
                } catch (e: kotlinx.coroutines.CancellationException) {
                    throw e
                } catch (e: Exception) {
                    -1
                }
                reportEventWithinScope(event, code, System.currentTimeMillis() - start)
            }
        }
    }

    /** The state before any event. */
    abstract fun setInitialState(): UiState

    /** Handles one event; the result is the code handed to reportEventWithinScope (null: 0). */
    protected abstract suspend fun handleEventsWithinScope(event: Event): Int?

    /** Reports a handled event. */
    protected open suspend fun reportEventWithinScope(event: Event, errCode: Int, useTimeMills: Long) {
    }

    fun sendEvent(event: Event) {
        _event.trySend(event)
    }

    fun setState(reducer: (UiState) -> UiState) {
        _uiState.update(reducer)
    }

    fun setEffect(builder: () -> Effect) {
        val effectValue = builder()
        viewModelScope.launch { _effect.send(effectValue) }
    }

    override fun onCleared() {
        _event.close()
        super.onCleared()
    }
}
