/*
 * Router module "webPanel" shows the URL from the intent extra "url" in a `MnaBaseWebviewFragment`
 * placed in the webview container. A close button finishes the activity.
 */
package com.mitator.xspeed.base.webview.core;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zallalia.android.framework.ui.BaseActivity;
import com.zallalia.android.lib.router.annotation.Module;

import unnamed.R;

@Module("webPanel")
public class WebPanelActivity extends BaseActivity {

    private ImageView mCloseBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_panel_layout);

        // A missing extra gives null, which is passed on unchanged.
        String url = getIntent().getStringExtra("url");

        // When the activity is recreated and a fragment of this class is already found, a second
        // one is not added.
        if (findFragment(MnaBaseWebviewFragment.class) == null) {
            loadRootFragment(R.id.webview, MnaBaseWebviewFragment.newInstance(url));
        }

        mCloseBtn = findViewById(R.id.close);
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
