// Stand-in for RMonitor's leak fixes (com.tencent.rmonitor.memory.leakdetect.ActivityLeakSolution): drops framework references to a destroyed activity.
package com.tencent.rmonitor.memory.leakdetect;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

public class ActivityLeakSolution {
    /** Clears the InputMethodManager's view fields that still point into the activity. */
    public static void fixInputMethodManagerLeak(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        for (String name : new String[]{"mCurRootView", "mServedView", "mNextServedView", "mLastSrvView"}) {
            try {
                Field f = InputMethodManager.class.getDeclaredField(name);
                f.setAccessible(true);
                Object v = f.get(imm);
                if (v instanceof View && ((View) v).getContext() == activity) {
                    f.set(imm, null);
                }
            } catch (Throwable ignored) {
                // field not on this Android version
            }
        }
    }

    /** Clears AudioManager's context when it is the activity. */
    public static void fixAudioManagerLeak(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            if (am == null) {
                return;
            }
            Field f = AudioManager.class.getDeclaredField("mContext");
            f.setAccessible(true);
            if (f.get(am) == activity) {
                f.set(am, null);
            }
        } catch (Throwable ignored) {
            // field not on this Android version
        }
    }
}
