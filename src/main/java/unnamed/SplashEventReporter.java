/*
 * Builds and sends splash-ad report events. Each method fills a new ReportEvent with a fixed event
 * id, and optionally a value, an elapsed time and the order's cl and traceId, then hands it to the
 * reporter held by AppContextHolder. Every method except report sets immediate to false. Every
 * method except reportSplashStart, reportSplashClick and report sets elapsed to
 * System.currentTimeMillis() minus the value from a.b().d(). Order fields are copied only when the
 * SplashOrder is non-null.
 */
package unnamed;

import com.tencent.ams.fusion.service.splash.model.SplashOrder;

/**
 * 闪屏广告事件上报工具类
 */
public class SplashEventReporter {


    /**
     * Sends event 1310905 with the position as its value; reportSplashEnd sends the same id with
     * value 0, so only the value tells the two apart.
     */
    public static void reportSplashStage(int postion, long firstFrame) {
        ReportEvent request = new ReportEvent();
        request.immediate = false;
        request.eventId = 1310905;
        request.value = postion;
        request.timing.elapsed = System.currentTimeMillis() - com.tencent.ams.fusion.dynamic.a.b().d();
        // The reporter is fetched from AppContextHolder on every call; this class does not cache
        // it.
        AppContextHolder.getInstance().getReporter().report(request);
    }

    /**
     * Sends only event id 1310900 with immediate false; no value, elapsed time or order fields are
     * set.
     */
    public static void reportSplashStart() {
        ReportEvent request = new ReportEvent();
        request.immediate = false;
        request.eventId = 1310900;
        AppContextHolder.getInstance().getReporter().report(request);
    }

    public static void reportSplashEnd(long timestamp) {
        ReportEvent request = new ReportEvent();
        request.immediate = false;
        request.eventId = 1310905;
        request.value = 0;
        request.timing.elapsed = System.currentTimeMillis() - com.tencent.ams.fusion.dynamic.a.b().d();
        AppContextHolder.getInstance().getReporter().report(request);
    }

    /**
     * Sends event 1310908 with areaType as its value and, when splashOrder is non-null, its cl and
     * traceId; no elapsed time is set.
     */
    public static void reportSplashClick(SplashOrder splashOrder, int areaType) {
        ReportEvent request = new ReportEvent();
        request.immediate = false;
        request.eventId = 1310908;
        request.value = areaType;
        if (splashOrder != null) {
            request.orderInfo.cl = splashOrder.getCl();
            request.orderInfo.traceId = splashOrder.getTraceId();
        }
        AppContextHolder.getInstance().getReporter().report(request);
    }

    public static void reportSplashVisibility(boolean visible, int visibleDuration, long draftLoaded) {
        ReportEvent request = new ReportEvent();
        request.immediate = false;
        // visible selects event 1310910, otherwise 1310911; in both cases the value carries
        // visibleDuration.
        request.eventId = visible ? 1310910 : 1310911;
        request.timing.elapsed = System.currentTimeMillis() - com.tencent.ams.fusion.dynamic.a.b().d();
        request.value = visibleDuration;
        AppContextHolder.getInstance().getReporter().report(request);
    }

    /**
     * Sends event 1310909 with only an elapsed time; no value or order fields are set.
     */
    public static void reportSplashSkip() {
        ReportEvent request = new ReportEvent();
        request.immediate = false;
        request.eventId = 1310909;
        request.timing.elapsed = System.currentTimeMillis() - com.tencent.ams.fusion.dynamic.a.b().d();
        AppContextHolder.getInstance().getReporter().report(request);
    }

    public static void reportSplashShow(SplashOrder splashOrder, int drawAdsDuration) {
        ReportEvent request = new ReportEvent();
        request.immediate = false;
        request.eventId = 1310904;
        request.timing.elapsed = System.currentTimeMillis() - com.tencent.ams.fusion.dynamic.a.b().d();
        request.value = drawAdsDuration;
        if (splashOrder != null) {
            request.orderInfo.cl = splashOrder.getCl();
            request.orderInfo.traceId = splashOrder.getTraceId();
        }
        AppContextHolder.getInstance().getReporter().report(request);
    }

    public static void reportSplashReady(SplashOrder splashOrder, boolean isTimeOut) {
        ReportEvent request = new ReportEvent();
        request.immediate = false;
        request.eventId = 1310903;
        request.timing.elapsed = System.currentTimeMillis() - com.tencent.ams.fusion.dynamic.a.b().d();
        // A timed-out ready is encoded as value 1, otherwise 0.
        request.value = isTimeOut ? 1 : 0;
        if (splashOrder != null) {
            request.orderInfo.cl = splashOrder.getCl();
            request.orderInfo.traceId = splashOrder.getTraceId();
        }
        AppContextHolder.getInstance().getReporter().report(request);
    }

    /**
     * Shares event id 1310906 with reportSplashDisplay; this method also sets value to
     * drawAdsDuration, while reportSplashDisplay leaves value unset.
     */
    public static void reportSplashLoad(SplashOrder splashOrder, int drawAdsDuration, long drawAdsConsume) {
        ReportEvent request = new ReportEvent();
        request.immediate = false;
        request.eventId = 1310906;
        request.value = drawAdsDuration;
        request.timing.elapsed = System.currentTimeMillis() - com.tencent.ams.fusion.dynamic.a.b().d();
        if (splashOrder != null) {
            request.orderInfo.cl = splashOrder.getCl();
            request.orderInfo.traceId = splashOrder.getTraceId();
        }
        AppContextHolder.getInstance().getReporter().report(request);
    }

    public static void reportSplashDismiss(SplashOrder splashOrder) {
        ReportEvent request = new ReportEvent();
        request.immediate = false;
        request.eventId = 1310907;
        request.timing.elapsed = System.currentTimeMillis() - com.tencent.ams.fusion.dynamic.a.b().d();
        if (splashOrder != null) {
            request.orderInfo.cl = splashOrder.getCl();
            request.orderInfo.traceId = splashOrder.getTraceId();
        }
        AppContextHolder.getInstance().getReporter().report(request);
    }

    public static void reportSplashDisplay(SplashOrder splashOrder, long firstFrameCost) {
        ReportEvent request = new ReportEvent();
        request.immediate = false;
        request.eventId = 1310906;
        request.timing.elapsed = System.currentTimeMillis() - com.tencent.ams.fusion.dynamic.a.b().d();
        if (splashOrder != null) {
            request.orderInfo.cl = splashOrder.getCl();
            request.orderInfo.traceId = splashOrder.getTraceId();
        }
        AppContextHolder.getInstance().getReporter().report(request);
    }

    /** Alpha-video play events (TGSplashAD.Event) of the ad at posId, with its ad data. */
    public static void report(int event, String posId, String adData) {
        // Unlike the other methods, this leaves immediate at the ReportEvent default and sets no
        // elapsed time; the posId string goes into orderInfo.cl and adData into traceId.
        ReportEvent request = new ReportEvent();
        request.eventId = event;
        request.orderInfo.cl = posId;
        request.orderInfo.traceId = adData;
        AppContextHolder.getInstance().getReporter().report(request);
    }

    /**
     * Sends event 1310901 with an elapsed time and, for a non-null order, its cl and traceId; no
     * value is set.
     */
    public static void reportSplashError(SplashOrder splashOrder, long cost) {
        ReportEvent request = new ReportEvent();
        request.immediate = false;
        request.eventId = 1310901;
        request.timing.elapsed = System.currentTimeMillis() - com.tencent.ams.fusion.dynamic.a.b().d();
        if (splashOrder != null) {
            request.orderInfo.cl = splashOrder.getCl();
            request.orderInfo.traceId = splashOrder.getTraceId();
        }
        AppContextHolder.getInstance().getReporter().report(request);
    }
}
