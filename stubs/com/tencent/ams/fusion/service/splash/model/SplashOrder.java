// Stand-in for the AMS fusion SDK's splash ad order (com.tencent.ams.fusion.service.splash.model.SplashOrder): the order's data; no ad server here fills one.
package com.tencent.ams.fusion.service.splash.model;

import java.util.ArrayList;
import java.util.List;

import unnamed.InteractiveResourceInfo;
import unnamed.JoinAdResourceInfo;
import unnamed.LabeledItem;

public class SplashOrder {
    protected String cl = "";
    protected String traceId = "";
    protected String uoid = "";
    protected String templateId = "";
    protected String moduleVersion = "";
    protected String adInfo = "";
    protected String templateContent = "";
    protected boolean interactiveAd;
    protected boolean resourceReady;
    protected final List<LabeledItem> imgUrls = new ArrayList<>();
    protected final List<LabeledItem> imgUrlsForRealtime = new ArrayList<>();
    protected final List<LabeledItem> videoUrls = new ArrayList<>();
    protected final List<LabeledItem> videoUrlsForRealtime = new ArrayList<>();
    protected final List<LabeledItem> clickButtonImgUrls = new ArrayList<>();
    protected final List<LabeledItem> eggVideoUrls = new ArrayList<>();
    protected final List<LabeledItem> eggZipUrls = new ArrayList<>();
    protected final List<LabeledItem> followUIconUrls = new ArrayList<>();
    protected final List<LabeledItem> followUVideoUrls = new ArrayList<>();
    /** The resources of the joint ad shown with this one (realtime and preloaded), and of its interaction; none without an ad server. */
    protected JoinAdResourceInfo joinAdResourceInfoForRealtime;
    protected JoinAdResourceInfo joinAdResourceInfoForPreload;
    protected InteractiveResourceInfo interactiveResourceInfo;
    /** The interactive choices the user made, by their key. */
    protected final List<Object> selectedInteractives = new ArrayList<>();

    public String getCl() {
        return cl;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getUoid() {
        return uoid;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getModuleVersion() {
        return moduleVersion;
    }

    public String getAdInfo() {
        return adInfo;
    }

    public String getTemplateContent() {
        return templateContent;
    }

    public boolean isInteractiveAd() {
        return interactiveAd;
    }

    /** True when the interactive ad has not been picked for the given key. */
    public boolean isNotSelectInteractiveAd(Object key) {
        return !selectedInteractives.contains(key);
    }

    public boolean isResourceReady() {
        return resourceReady;
    }

    public List<LabeledItem> getImgUrls() {
        return imgUrls;
    }

    public List<LabeledItem> getImgUrlsForRealtime() {
        return imgUrlsForRealtime;
    }

    public List<LabeledItem> getVideoUrls() {
        return videoUrls;
    }

    public List<LabeledItem> getVideoUrlsForRealtime() {
        return videoUrlsForRealtime;
    }

    public List<LabeledItem> getClickButtonImgUrls() {
        return clickButtonImgUrls;
    }

    public List<LabeledItem> getEggVideoUrls() {
        return eggVideoUrls;
    }

    public List<LabeledItem> getEggZipUrls() {
        return eggZipUrls;
    }

    public List<LabeledItem> getFollowUIconUrls() {
        return followUIconUrls;
    }

    public List<LabeledItem> getFollowUVideoUrls() {
        return followUVideoUrls;
    }

    public JoinAdResourceInfo getJoinAdResourceInfoForRealtime() {
        return joinAdResourceInfoForRealtime;
    }

    public JoinAdResourceInfo getJoinAdResourceInfoForPreload() {
        return joinAdResourceInfoForPreload;
    }

    public InteractiveResourceInfo getInteractiveResourceInfo() {
        return interactiveResourceInfo;
    }
}
