// Stand-in for SVGAPlayer's parser callback (com.opensource.svgaplayer.SVGAParser.ParseCompletion).
package com.opensource.svgaplayer;

public class SVGAParser {
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }
}
