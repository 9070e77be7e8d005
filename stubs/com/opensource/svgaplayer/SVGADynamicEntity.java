// Stand-in for SVGAPlayer's per-play overrides (com.opensource.svgaplayer.SVGADynamicEntity): keeps the clickable keys.
package com.opensource.svgaplayer;

import java.util.ArrayList;
import java.util.List;

public class SVGADynamicEntity {
    private final List<String> clickKeys = new ArrayList<>();

    public void setClickArea(List<String> keys) {
        clickKeys.clear();
        if (keys != null) {
            clickKeys.addAll(keys);
        }
    }
}
