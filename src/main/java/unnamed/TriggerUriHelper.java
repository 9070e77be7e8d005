/*
 * Wraps the JobInfo.TriggerContentUri constructor, pairing a content URI with its flags.
 */
package unnamed;

import android.app.job.JobInfo;
import android.net.Uri;

public final class TriggerUriHelper {
   public static JobInfo.TriggerContentUri createTriggerContentUri(Uri uri, int flags) {
      return new JobInfo.TriggerContentUri(uri, flags);
   }
}
