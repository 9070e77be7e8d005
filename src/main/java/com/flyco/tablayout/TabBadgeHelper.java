/*
 * Sizes and fills a tab badge TextView as a dot, a numbered badge or a free-text pill, by editing
 * its layout params, padding and text and then setting the params back. Both methods return at
 * once on a null badge and otherwise make it visible first.
 */
package com.flyco.tablayout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.ResourceIds;

class TabBadgeHelper {
    public static void setBadgeCount(TextView badge, int count) {
        if (badge == null) {
            return;
        }
        // The badge's params must be RelativeLayout.LayoutParams or this cast throws; they are
        // edited in place and only applied by the setLayoutParams call at the end.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) badge.getLayoutParams();
        badge.setVisibility(View.VISIBLE);


        // no count: show a plain red dot
        if (count <= 0) {
            badge.setText("");
            badge.setPadding(0, 0, 0, 0);
            // Equal width and height with no text and no padding give a square dot; zero and
            // negative counts both land here.
            params.height = params.width = (int) badge.getContext().getResources().getDimension(ResourceIds.DimenRes2.com_zallalia_tab_red_dot_size);
            badge.setLayoutParams(params);
            return;
        }

        int bagSize = (int) badge.getContext().getResources().getDimension(ResourceIds.DimenRes2.com_zallalia_tab_red_msg_height);
        int padding = (int) badge.getContext().getResources().getDimension(ResourceIds.DimenRes2.com_zallalia_tab_red_msg_padding);
        params.height = bagSize;


        // Single digits keep a square badge, e.g. count 7 gives width equal to the height and text
        // 7.
        if (count > 0 && count < 10) {
            params.width = bagSize;
            badge.setPadding(0, 0, 0, 0);
            badge.setText(count + "");

        } else if (count > 9 && count < 100) {
            // Reached for 10 to 99, e.g. 42 shows 42 and the width wraps the text plus side
            // padding; 100 or more falls to the else branch and shows 99+.
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            badge.setPadding(padding, 0, padding, 0);
            badge.setText(count + "");

        } else {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            badge.setPadding(padding, 0, padding, 0);
            badge.setText("99+");
        }

        badge.setLayoutParams(params);
    }

    public static void setBadgeText(TextView badge, String badgeText ) {
        if (badge == null) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) badge.getLayoutParams();
        badge.setVisibility(View.VISIBLE);

        int bagSize = (int) badge.getContext().getResources().getDimension(ResourceIds.DimenRes2.com_zallalia_tab_red_msg_height);
        int padding = (int) badge.getContext().getResources().getDimension(ResourceIds.DimenRes2.com_zallalia_tab_red_msg_padding);
        params.height = bagSize;

        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        badge.setPadding(padding, 0, padding, 0);
        badge.setText(badgeText);

        badge.setLayoutParams(params);
    }

}
