// Stand-in for SVGAPlayer's parsed animation (com.opensource.svgaplayer.SVGAVideoEntity): frame rate and frame count only.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    private final int FPS;
    private final int frames;

    public SVGAVideoEntity(int fps, int frames) {
        this.FPS = fps <= 0 ? 20 : fps;
        this.frames = Math.max(frames, 0);
    }

    public int getFPS() {
        return FPS;
    }

    public int getFrames() {
        return frames;
    }
}
