/*
 * Loads cached splash order data for a launch request by trying up to four sources in turn. It
 * returns the data in a SplashSession, along with bit flags showing which paths ran and the
 * elapsed time. The sources are a parcel file, a serialized file, a stored raw response parsed by
 * the adapter, and the adapter's readPreloadInfo. setRequest must be called before execute;
 * without a request or an app context, the result carries only 0x20 and no provider.
 */
package unnamed;

import android.content.Context;

import java.io.File;

import org.json.JSONObject;

public class PreloadDeserializeTask implements NamedTask<AdLaunchInfo, SplashSession> {

    private static final String TAG = "PreloadDeserializeTask";
    /**
     * Path bits set by execute: 0x4 serialized file tried, 0x8 raw response tried, 0x40 no raw
     * response string, 0x80 parse failed, 0x10 adapter read tried, 0x1 found, 0x2 not found.
     */
    private int flags;
    private AdLaunchInfo request;
    /**
     * Set at the start of execute; buildResult measures elapsed time from it.
     */
    private long startTime;

    /**
     * Elapsed time is taken here, so it includes every fallback that was tried.
     */
    private SplashSession buildResult(int flags, SplashOrderProvider splashOrderProvider) {
        SplashSessionImpl splashSession = new SplashSessionImpl();
        splashSession.setFlags(flags);
        splashSession.setOrderProvider(splashOrderProvider);
        splashSession.setElapsedTime(System.currentTimeMillis() - startTime);
        return splashSession;
    }

    @Override
    public SplashSession execute() {
        startTime = System.currentTimeMillis();
        Context context = AppContextHolder.getInstance().getAppContext();
        SplashOrderProvider splashOrderProvider = null;
        if (request != null && context != null) {
            String type = (request.isHotLaunch() ? "hot" : "cold");
            String date = request.getDate();
            // Builds the path placement/date/hot or cold/parcelable_orders, e.g.
            // p/d/cold/parcelable_orders for placement p, date d and a cold launch. The file is
            // resolved under the private adnet directory.
            StringBuilder sb = new StringBuilder(request.getPlacementId()).append(File.separator).append(date).append(File.separator).append(type).append(File.separator).append("parcelable_orders");
            String fileName = sb.toString();
            File parcelableFile = new File(context.getDir("adnet", Context.MODE_PRIVATE), fileName);
            PreloadAdapter adapter = AppContextHolder.getInstance().getAdapterService();
            if (adapter != null) {
                // The parcel source runs only through the adapter; without an adapter, only the
                // serialized source can run.
                splashOrderProvider = adapter.createPreloadInfoFromParcel(PreloadFileUtils.readParcelFromFile(parcelableFile));
                FusionAdLog.info(TAG, "readParcelFromFile result is null :" + (splashOrderProvider != null ? splashOrderProvider.toString() : "null"));
            }
            if (splashOrderProvider == null) {
                flags |= 4;
                String fileNameSerialize = sb.append("serializable_orders").toString();
                File file = new File(context.getDir("adnet", Context.MODE_PRIVATE), fileNameSerialize);
                Object result = PreloadFileUtils.readSerializableFromFile(file);
                // Any object that is not a SplashOrderProvider is ignored.
                if (result instanceof SplashOrderProvider) {
                    splashOrderProvider = (SplashOrderProvider) result;
                }
            }
            // Third source: a stored raw response string, parsed by the adapter, with the provider
            // then picked from the parsed map.
            if (splashOrderProvider == null && adapter != null) {
                flags |= 8;
                // This path has no date and is resolved under the private "adnet" directory.
                String fileNameOriginalRsp = new StringBuilder(request.getPlacementId()).append(File.separator).append(type).append(File.separator).append("preload").toString();
                File file = new File(context.getDir("adnet", Context.MODE_PRIVATE), fileNameOriginalRsp);
                Object result = PreloadFileUtils.readSerializableFromFile(file);
                if (result instanceof String) {
                    FusionAdLog.info(TAG, "readSerializableFromFile success :" + fileNameOriginalRsp);
                    try {
                        ResultData resultData;
                        // The extended adapter also receives the placement id and launch type;
                        // both trailing flags are false.
                        if (adapter instanceof ExtendedPreloadAdapter) {
                            resultData = ((ExtendedPreloadAdapter) adapter).parsePreloadResponse(new JSONObject((String) result), request.getPlacementId(), request.isHotLaunch(), false, false);
                        } else {
                            resultData = adapter.parsePreloadResponse(new JSONObject((String) result));
                        }
                        if (resultData != null && resultData.getPreloadInfos() != null) {
                            // The map is keyed by the request date. A missing entry leaves the
                            // provider null, and a value of another type throws and is caught
                            // below.
                            splashOrderProvider = (SplashOrderProvider) resultData.getPreloadInfos().get(date);
                        }
                    } catch (Exception e) {
                        FusionAdLog.error(TAG, "execute error :", e);
                        // A JSON or parse error sets 0x80, and execution continues to the last
                        // source.
                        flags |= 0x80;
                    }
                } else {
                    // A missing or non-string stored object sets 0x40.
                    flags |= 0x40;
                }
            }
            if (splashOrderProvider == null && adapter != null) {
                flags |= 0x10;
                // Last source: the adapter reads the preload info directly.
                splashOrderProvider = adapter.readPreloadInfo(request.getPlacementId(), request.isHotLaunch());
                FusionAdLog.info(TAG, "adapterService.readPreloadInfo success :" + (splashOrderProvider == null));
            }
            // Final bit is 0x1 when a provider was found and 0x2 when not. For example, a parcel
            // miss, a serialized miss and a raw-response hit give 0x4|0x8|0x1 = 0xD, starting from
            // 0.
            return buildResult(flags |= (splashOrderProvider == null ? 0x2 : 0x1), splashOrderProvider);
        }
        // Passes 0x20 directly, without touching the flags field.
        return buildResult(0x20, null);
    }

    public void setRequest(AdLaunchInfo request) {
        this.request = request;
    }

    @Override
    public String getName() {
        return TAG;
    }
}
