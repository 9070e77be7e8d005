/*
 * Adds five methods to a RequestExecutor of AdRequestParams to ResponseContainer: a readiness
 * check for a SplashOrder, two directory-string lookups, put for an ErrorHolder, and a string
 * derived from a URL.
 */
package unnamed;

import com.tencent.ams.fusion.service.splash.model.SplashOrder;

public interface SplashResourceStore extends RequestExecutor<AdRequestParams, ResponseContainer>
{
    boolean isResourceReady(final SplashOrder splashOrder);
    
    String getCacheDir(final String cacheDir, final boolean include);
    
    String getResCacheDir(final String cacheDir, final boolean include, final int priority);
    
    void put(final ErrorHolder errorHolder);
    
    String getFileStorageName(final String url);
}
