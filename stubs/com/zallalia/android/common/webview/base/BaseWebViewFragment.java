// Stands in for the renamed private framework's web page fragment base (com.zallalia.android.common.webview.base.BaseWebViewFragment).
package com.zallalia.android.common.webview.base;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.zallalia.android.framework.ui.BaseFragment;

/** A fragment showing one web page; its arguments carry the page url and title. */
public abstract class BaseWebViewFragment extends BaseFragment {

    public static final String KEY_URL = "url";
    public static final String KEY_TITLE = "title";

    protected String mUrl = "";
    protected String mTitle = "";

    /** The arguments of a web page fragment for url and title. */
    public static Bundle n(String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);
        bundle.putString(KEY_TITLE, title);
        return bundle;
    }

    @Override
    protected void parseBundle(@NonNull Bundle bundle, boolean isReopen) {
        super.parseBundle(bundle, isReopen);
        String url = bundle.getString(KEY_URL);
        if (url != null) {
            mUrl = url;
        }
        String title = bundle.getString(KEY_TITLE);
        if (title != null) {
            mTitle = title;
        }
    }
}
