package com.mitator.xspeed.base.webview.core;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.mitator.xspeed.core.MnaBaseActivity;

import unnamed.LogHelper;

/**
 * Page that shows one web page. The page address comes in the router parameter "url"; the
 * subclass gives the fragment (getWebViewFragment) and the fragment class to show it with
 * (getWebViewFragmentClass).
 */
public abstract class MnaBaseWebPageActivity extends MnaBaseActivity {
    private static final String TAG = "MnaBaseWebPageActivity";

    protected String mURL = "";

    protected abstract MnaBaseWebviewFragment getWebViewFragment();

    protected abstract Class getWebViewFragmentClass();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        Uri data = getIntent().getData();
        if (TextUtils.isEmpty(url) && data != null && data.isHierarchical()) {
            url = data.getQueryParameter("url");
        }
        mURL = url == null ? "" : url;
        LogHelper.logInfo(TAG + " url:" + mURL);
        if (findFragment(MnaBaseWebviewFragment.class) == null) {
            loadRootFragment(android.R.id.content, createWebViewFragment());
        }
    }

    /**
     * The fragment of getWebViewFragment, as an instance of getWebViewFragmentClass when that
     * class is another one (it keeps the arguments).
     */
    private MnaBaseWebviewFragment createWebViewFragment() {
        MnaBaseWebviewFragment fragment = getWebViewFragment();
        Class fragmentClass = getWebViewFragmentClass();
        if (fragmentClass != null && !fragmentClass.isInstance(fragment)
                && MnaBaseWebviewFragment.class.isAssignableFrom(fragmentClass)) {
            try {
                MnaBaseWebviewFragment classFragment = (MnaBaseWebviewFragment) fragmentClass.newInstance();
                classFragment.setArguments(fragment.getArguments());
                fragment = classFragment;
            } catch (Exception e) {
                LogHelper.logInfo(TAG + " create " + fragmentClass + " failed:" + e);
            }
        }
        return fragment;
    }
}
