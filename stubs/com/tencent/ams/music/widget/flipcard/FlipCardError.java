// Stand-in for the AMS flip-card widget's error (com.tencent.ams.music.widget.flipcard.FlipCardError).
package com.tencent.ams.music.widget.flipcard;

public class FlipCardError extends Exception {
    private final int code;

    public FlipCardError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "FlipCardError{code=" + code + ", message=" + getMessage() + "}";
    }
}
