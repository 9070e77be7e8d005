/*
 * Same web page screen, registered under the router module name "loggedweb".
 */
package com.mitator.xspeed.base.init.xriver.webview;

import com.zallalia.android.lib.router.annotation.Module;

@Module("loggedweb")
public class WebPageWithLoginActivity extends WebPageActivity {

}
