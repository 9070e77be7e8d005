package unnamed;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

/** The highest AVC level that an encoder of this device offers for a profile. */
public final class AvcLevelUtil {
    private AvcLevelUtil() {
    }

    /** -1 when no AVC encoder offers the profile. */
    public static int findLevel(int profile) {
        int best = -1;
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (!info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (!"video/avc".equalsIgnoreCase(type)) {
                    continue;
                }
                for (MediaCodecInfo.CodecProfileLevel pl : info.getCapabilitiesForType(type).profileLevels) {
                    if (pl.profile == profile && pl.level > best) {
                        best = pl.level;
                    }
                }
            }
        }
        return best;
    }
}
