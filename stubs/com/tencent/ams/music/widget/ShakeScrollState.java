// Stand-in for the AMS shake-scroll widget's states (com.tencent.ams.music.widget.ShakeScrollState): where the icon is and which way it moves.
package com.tencent.ams.music.widget;

public enum ShakeScrollState {
    FIXED_LEFT,
    MOVE_LEFT,
    FIXED_RIGHT,
    MOVE_RIGHT,
    /** A left move that was shaken back to the right. */
    MOVE_LEFT_RIGHT_SHAKE,
    /** A right move that was shaken back to the left. */
    MOVE_RIGHT_LEFT_SHAKE;

    /** The icon rests at one end. */
    public boolean isFixed() {
        return this == FIXED_LEFT || this == FIXED_RIGHT;
    }

    /** The icon is at or moving toward the left. */
    public boolean isLeft() {
        return this == FIXED_LEFT || this == MOVE_LEFT || this == MOVE_RIGHT_LEFT_SHAKE;
    }

    /** The icon is at or moving toward the right. */
    public boolean isRight() {
        return this == FIXED_RIGHT || this == MOVE_RIGHT || this == MOVE_LEFT_RIGHT_SHAKE;
    }
}
