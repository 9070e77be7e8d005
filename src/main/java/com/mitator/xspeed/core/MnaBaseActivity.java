/*
 * Shared Android activity base that sets the navigation and status bar colours from theme
 * resources, turns on multi-language support and checks the privacy agreement. On create, if the
 * agreement is missing and the subclass is not annotated with SplashMarkAnnotation, it opens the
 * splash route and finishes itself. On resume, once the agreement exists, the same unannotated
 * subclasses run IpBlockManager.checkIpBlock.
 */
package com.mitator.xspeed.core;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zallalia.android.framework.ZixieContext;
import com.zallalia.android.framework.ui.BaseActivity;
import com.mitator.xspeed.annotation.SplashMarkAnnotation;
import com.mitator.xspeed.dialog.MnaCommonDialog;
import com.mitator.xspeed.privacy.AgreementPrivacy;
import com.mitator.xspeed.router.RouterHelper;

import java.util.Locale;

import unnamed.IpBlockManager;

public class MnaBaseActivity extends BaseActivity {

    @Override
    public int getNavigationBarColor() {
        return getResources().getColor(AppResources.Colors.md_theme_background);
    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(AppResources.Colors.md_theme_primary);
    }

    @Override
    public boolean supportMultiLanguage() {
        return true;
    }

    @Override
    public void mainBackAction(boolean isFirst) {
        // A first-level back press goes through exitAPP with a MnaCommonDialog; any other back
        // press calls onBack.
        if (isFirst) {
            MnaCommonDialog mnaCommonDialog = new MnaCommonDialog(this);
            ZixieContext.INSTANCE.exitAPP(mnaCommonDialog,null);
        } else {
            onBack();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs after super, so the base class handles the result first and
        // dispatchOnActivityResult gets it second.
        dispatchOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (!AgreementPrivacy.INSTANCE.hasAgreedPrivacy()) {
                // getClass() returns the runtime subclass, so the annotation must be on the
                // concrete activity class.
                boolean isAnnotationPresent = getClass().isAnnotationPresent(SplashMarkAnnotation.class);
                Log.d("MnaBaseActivity", "isAnnotationPresent:" + isAnnotationPresent);
                if (!isAnnotationPresent) {
                    RouterHelper.INSTANCE.openPageByRouter("splash");
                    this.finish();
                }
            }
        } catch (Exception e) {
            // A failure here is only printed, and the activity stays open.
            e.printStackTrace();
        }
    }

    @Override
    public void onLocaleChanged(@NonNull Locale prev, @NonNull Locale next) {
        // Rebuilding the activity reloads its views with resources for the new locale.
        recreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean isAnnotationPresent = getClass().isAnnotationPresent(SplashMarkAnnotation.class);
        if (AgreementPrivacy.INSTANCE.hasAgreedPrivacy() && !isAnnotationPresent) {
            IpBlockManager.checkIpBlock();
        }
    }
}
