package unnamed

import androidx.compose.runtime.snapshots.StateObject
import androidx.compose.runtime.snapshots.StateRecord
import unnamed.mergeRecords as defaultMergeRecords

/**
 * Returns `null`: merge is un-implemented.
 */
internal fun StateObject.mergeRecords(previous: StateRecord, current: StateRecord, applied: StateRecord): StateRecord? = null

// Calls the function above, not the StateObject member of the same name.
internal fun StateObject.mergeRecordsDelegate(previous: StateRecord, current: StateRecord, applied: StateRecord): StateRecord? =
    defaultMergeRecords(previous, current, applied)
