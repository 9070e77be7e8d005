/*
 * Gathers a SplashOrder's resource items into ordered lists for preload or realtime use, and keeps
 * a per-order show counter in one preference file, keyed by the order's uoid. Image and video
 * lists start from the order's base URLs, and private helpers then append the order's extra, join
 * and interactive items. The realtime variants swap in the realtime base list and join info, and
 * the counter methods share the class lock.
 */
package unnamed;

import com.tencent.ams.fusion.service.splash.model.SplashOrder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SplashAdUtils {
    /**
     * Reads the count, defaulting to 0, and writes back that value plus one under the class lock,
     * so two callers of this method cannot read the same value and lose an increment; a null order
     * is ignored. Example: a uoid counted twice reads 2 and stores 3.
     */
    public static synchronized void incrementShowCount(SplashOrder splashOrder) {
        synchronized (SplashAdUtils.class) {
            if (splashOrder != null) {
                String uoid = splashOrder.getUoid();
                int count = PreferenceUtils.getInt("com.tencent.ams.sp.ad_status", uoid, 0);
                PreferenceUtils.putInt("com.tencent.ams.sp.ad_status", uoid, count + 1);
            }
        }
    }

    /**
     * When ListUtils reports the list empty, the given set is returned untouched, possibly null;
     * otherwise a null set is replaced by a new HashSet, and every element is added, with
     * duplicates collapsing.
     */
    private static Set<String> mergeToSet(Set<String> set, List<String> list) {
        if (!ListUtils.isEmpty(list)) {
            if (set == null) {
                set = new HashSet<>();
            }
            set.addAll(list);
        }
        return set;
    }

    /**
     * Clears the whole preference file, which resets the count of every order at once.
     */
    public static synchronized void clearShowCounts() {
        synchronized (SplashAdUtils.class) {
            PreferenceUtils.clear("com.tencent.ams.sp.ad_status");
        }
    }

    /**
     * Returns 0 for a null order or a uoid never counted; it only reads, but it takes the same
     * lock as incrementShowCount, so it never runs during an increment.
     */
    public static synchronized int getShowCount(SplashOrder splashOrder) {
        int count;
        synchronized (SplashAdUtils.class) {
            if (splashOrder == null) {
                count = 0;
            } else {
                count = PreferenceUtils.getInt("com.tencent.ams.sp.ad_status", splashOrder.getUoid(), 0);
            }
        }
        return count;
    }

    /**
     * Does nothing when the order or the list is null. Appends getFollowUIconUrls, then
     * getFollowUVideoUrls, then the first, second and third join image items. isRealtime picks the
     * realtime join info, otherwise the preload one. Nothing is de-duplicated.
     */
    private static void appendImageExtras(SplashOrder splashOrder, List<LabeledItem> list, boolean isRealtime) {
        JoinAdResourceInfo joinAdResourceInfo;
        if (splashOrder != null) {
            if (list != null) {
                if (!ListUtils.isEmpty(splashOrder.getFollowUIconUrls())) {
                    list.addAll(splashOrder.getFollowUIconUrls());
                }
                if (!ListUtils.isEmpty(splashOrder.getFollowUVideoUrls())) {
                    list.addAll(splashOrder.getFollowUVideoUrls());
                }
                if (isRealtime) {
                    joinAdResourceInfo = splashOrder.getJoinAdResourceInfoForRealtime();
                } else {
                    joinAdResourceInfo = splashOrder.getJoinAdResourceInfoForPreload();
                }
                if (joinAdResourceInfo != null) {
                    if (!ListUtils.isEmpty(joinAdResourceInfo.getFirstImageItems())) {
                        list.addAll(joinAdResourceInfo.getFirstImageItems());
                    }
                    if (!ListUtils.isEmpty(joinAdResourceInfo.getSecondImageItems())) {
                        list.addAll(joinAdResourceInfo.getSecondImageItems());
                    }
                    if (!ListUtils.isEmpty(joinAdResourceInfo.getThirdImageItems())) {
                        list.addAll(joinAdResourceInfo.getThirdImageItems());
                    }
                }
            }
        }
    }

    /**
     * Returns null for a null order, otherwise a new list with the base image URLs first and the
     * preload extras after. Example: two imgUrls, one icon URL and one first join image item give
     * four items in that order.
     */
    public static List<LabeledItem> getImageUrls(SplashOrder splashOrder) {
        if (splashOrder == null) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        if (!ListUtils.isEmpty(splashOrder.getImgUrls())) {
            arrayList.addAll(splashOrder.getImgUrls());
        }
        appendImageExtras(splashOrder, arrayList, false);
        return arrayList;
    }

    /**
     * Same order as getImageUrls, but the base list comes from getImgUrlsForRealtime and the
     * extras use the realtime join info.
     */
    public static List<LabeledItem> getRealtimeImageUrls(SplashOrder splashOrder) {
        if (splashOrder == null) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        if (!ListUtils.isEmpty(splashOrder.getImgUrlsForRealtime())) {
            arrayList.addAll(splashOrder.getImgUrlsForRealtime());
        }
        appendImageExtras(splashOrder, arrayList, true);
        return arrayList;
    }

    /**
     * Images come first, then videos, both from the preload lists, so an item returned by both
     * helpers appears twice.
     */
    public static List<LabeledItem> getAllPreloadUrls(SplashOrder splashOrder) {
        ArrayList arrayList = new ArrayList();
        List<LabeledItem> imageUrls = getImageUrls(splashOrder);
        List<LabeledItem> videoUrls = getVideoUrls(splashOrder);
        if (!ListUtils.isEmpty(imageUrls)) {
            arrayList.addAll(imageUrls);
        }
        if (!ListUtils.isEmpty(videoUrls)) {
            arrayList.addAll(videoUrls);
        }
        return arrayList;
    }

    /**
     * Appends, in order, click-button image URLs, egg video URLs, egg zip URLs, the first to
     * fourth join video items, and finally the interactive resource items, which are read the same
     * way in both modes; a null order or list does nothing.
     */
    private static void appendVideoExtras(SplashOrder splashOrder, List<LabeledItem> list, boolean isRealtime) {
        JoinAdResourceInfo joinAdResourceInfo;
        if (splashOrder != null) {
            if (list != null) {
                if (!ListUtils.isEmpty(splashOrder.getClickButtonImgUrls())) {
                    list.addAll(splashOrder.getClickButtonImgUrls());
                }
                if (!ListUtils.isEmpty(splashOrder.getEggVideoUrls())) {
                    list.addAll(splashOrder.getEggVideoUrls());
                }
                if (!ListUtils.isEmpty(splashOrder.getEggZipUrls())) {
                    list.addAll(splashOrder.getEggZipUrls());
                }
                if (isRealtime) {
                    joinAdResourceInfo = splashOrder.getJoinAdResourceInfoForRealtime();
                } else {
                    joinAdResourceInfo = splashOrder.getJoinAdResourceInfoForPreload();
                }
                if (joinAdResourceInfo != null) {
                    if (!ListUtils.isEmpty(joinAdResourceInfo.getFirstVideoItems())) {
                        list.addAll(joinAdResourceInfo.getFirstVideoItems());
                    }
                    if (!ListUtils.isEmpty(joinAdResourceInfo.getSecondVideoItems())) {
                        list.addAll(joinAdResourceInfo.getSecondVideoItems());
                    }
                    if (!ListUtils.isEmpty(joinAdResourceInfo.getThirdVideoItems())) {
                        list.addAll(joinAdResourceInfo.getThirdVideoItems());
                    }
                    if (!ListUtils.isEmpty(joinAdResourceInfo.getFourthVideoItems())) {
                        list.addAll(joinAdResourceInfo.getFourthVideoItems());
                    }
                }
                InteractiveResourceInfo interactiveResourceInfo = splashOrder.getInteractiveResourceInfo();
                if (!(interactiveResourceInfo == null || ListUtils.isEmpty(interactiveResourceInfo.getItems()))) {
                    list.addAll(interactiveResourceInfo.getItems());
                }
            }
        }
    }

    /**
     * Returns null for a null order; otherwise a new list holding the base video URLs followed by
     * the preload video extras.
     */
    public static List<LabeledItem> getVideoUrls(SplashOrder splashOrder) {
        if (splashOrder == null) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        if (!ListUtils.isEmpty(splashOrder.getVideoUrls())) {
            arrayList.addAll(splashOrder.getVideoUrls());
        }
        appendVideoExtras(splashOrder, arrayList, false);
        return arrayList;
    }

    /**
     * The realtime counterpart of getVideoUrls takes its base list from getVideoUrlsForRealtime
     * and its extras from the realtime join info.
     */
    public static List<LabeledItem> getRealtimeVideoUrls(SplashOrder splashOrder) {
        if (splashOrder == null) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        if (!ListUtils.isEmpty(splashOrder.getVideoUrlsForRealtime())) {
            arrayList.addAll(splashOrder.getVideoUrlsForRealtime());
        }
        appendVideoExtras(splashOrder, arrayList, true);
        return arrayList;
    }

    /**
     * Returns false for a null order; otherwise true only when the order is interactive and
     * isNotSelectInteractiveAd returns true for obj, which is passed through unchanged.
     */
    public static boolean isInteractiveAdUnselected(SplashOrder splashOrder, Object obj) {
        if (splashOrder == null) {
            return false;
        }
        return splashOrder.isInteractiveAd() && splashOrder.isNotSelectInteractiveAd(obj);
    }
}
