package unnamed;

import com.tencent.ams.fusion.service.splash.model.SplashOrder;

/**
 * Adds SplashOrder readiness checks and string-keyed directory and file-name lookups to
 * RequestExecutor.
 */
public interface SplashResourceStore extends RequestExecutor<AdRequestParams, ResponseContainer>
{
    boolean isResourceReady(final SplashOrder p0);
    
    String getCacheDir(final String p0, final boolean p1);
    
    String getResCacheDir(final String p0, final boolean p1, final int p2);
    
    void put(final ErrorHolder p0);
    
    String getFileStorageName(final String p0);
}
