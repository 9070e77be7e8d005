/*
 * Inserts one WorkTag row for each tag, each pairing that tag with the work id, so an empty set
 * inserts nothing.
 */
package unnamed

import androidx.work.impl.model.WorkTag
import androidx.work.impl.model.WorkTagDao

fun WorkTagDao.insertTags(id: String, tags: MutableSet<String>) {
   tags.forEach { insert(WorkTag(it, id)) }
}
