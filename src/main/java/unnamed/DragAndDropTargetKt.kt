/*
 * Declares extension functions on DragAndDropTarget, one for each drag stage from start to end;
 * every body is empty, so each call ignores its event and does nothing.
 */
package unnamed

import androidx.compose.ui.draganddrop.DragAndDropEvent
import androidx.compose.ui.draganddrop.DragAndDropTarget

// No-op handlers for drag and drop target events.
fun DragAndDropTarget.onStarted(event: DragAndDropEvent) {
}

fun DragAndDropTarget.onEntered(event: DragAndDropEvent) {
}

fun DragAndDropTarget.onMoved(event: DragAndDropEvent) {
}

fun DragAndDropTarget.onExited(event: DragAndDropEvent) {
}

fun DragAndDropTarget.onDrop(event: DragAndDropEvent) {
}

fun DragAndDropTarget.onEnded(event: DragAndDropEvent) {
}
