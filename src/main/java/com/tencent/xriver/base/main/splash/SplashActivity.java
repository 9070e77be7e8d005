/*
 * Splash screen that extends the base splash flow. It runs application init before the base doNext
 * and supplies two guide pages. Only the last page shows the enter button, which opens the next
 * screen and sends a report.
 */
package com.tencent.xriver.base.main.splash;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zallalia.android.lib.router.annotation.Module;
import com.mitator.xspeed.annotation.SplashMarkAnnotation;
import com.mitator.xspeed.base.init.xriver.XriverApplicationInit;
import com.tencent.xriver.base.main.AppResources;
import com.tencent.xriver.common.splash.BaseSplashActivity;

import java.util.List;

import unnamed.ReportSender;

@SplashMarkAnnotation
@Module(value = "splash")
public class SplashActivity extends BaseSplashActivity {
    private static final int[] pics = {AppResources.layout.welcome_view_esport_line,
            AppResources.layout.welcome_view_media_acc};

    /**
     * Application init runs first, so the base doNext does its local login and routing after it.
     */
    @Override
    protected void doNext() {
        XriverApplicationInit.INSTANCE.init(getApplication());
        super.doNext();
    }

    @Override
    public int getNavigationBarColor() {
        return super.getNavigationBarColor();
    }

    @Override
    protected void initViews(List<View> views) {
        // Page index chooses the image: 0 and 1 each get their own drawable, and any further
        // layout keeps the image its layout defines. The enter button is set up only when i equals
        // pics.length - 1, which is index 1 with two layouts.
        for (int i = 0; i < pics.length; i++) {
            View view = LayoutInflater.from(this).inflate(pics[i], null);
            ImageView imageView = (ImageView) view.findViewById(AppResources.id.guide_img);
            if (i == 0) {
                imageView.setImageResource(AppResources.drawable.welcome_page_esport_acc_cn);
            } else if (i == 1) {
                imageView.setImageResource(AppResources.drawable.welcome_page_esport_line_cn);
            }
            if (i == pics.length - 1) {
                mEnterBt = view.findViewById(AppResources.id.enter_guide);
                mEnterBt.setVisibility(View.VISIBLE);
                mEnterBt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        enterMainActivity();
                        // The first argument is the current time in whole seconds.
                        ReportSender.reportMineAndMassage(String.valueOf(System.currentTimeMillis() / 1000), "begin_experience", "1", "-1000", "-1000", "-1000", "-1000", "-1000");
                    }
                });
            }
            views.add(view);
        }
    }
}
