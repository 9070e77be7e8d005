/*
 * Web page screen registered under the router module name "web"; it builds its fragment from mURL
 * and reports XriverWebviewFragment as the fragment class.
 */
package com.mitator.xspeed.base.init.xriver.webview;

import com.zallalia.android.lib.router.annotation.Module;
import com.mitator.xspeed.base.webview.core.MnaBaseWebPageActivity;
import com.mitator.xspeed.base.webview.core.MnaBaseWebviewFragment;

@Module("web")
public class WebPageActivity extends MnaBaseWebPageActivity {

    @Override
    protected MnaBaseWebviewFragment getWebViewFragment() {
        return MnaBaseWebviewFragment.newInstance(mURL);
    }

    @Override
    protected Class getWebViewFragmentClass() {
        return XriverWebviewFragment.class;
    }
}
