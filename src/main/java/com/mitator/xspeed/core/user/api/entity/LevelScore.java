/*
 * Gson-mapped holder for a user's accumulated days, level, current and next level, and score,
 * found under levelScore in UserScoreResponse; every field starts at 0, so a missing JSON key
 * reads as 0.
 */
package com.mitator.xspeed.core.user.api.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * @Description: LevelScore
 */
public class LevelScore implements Serializable, Cloneable {

    @SerializedName("accDays")
    public int accDays = 0;

    @SerializedName("level")
    public int level = 0;

    @SerializedName("curLevel")
    public int curLevel = 0;

    @SerializedName("nextLevel")
    public int nextLevel = 0;

    @SerializedName("score")
    public int score = 0;

    /**
     * There are only getters, but the fields are public, so callers can also assign them directly.
     */
    public int getAccDays() {
        return accDays;
    }

    public int getCurLevel() {
        return curLevel;
    }

    public int getLevel() {
        return level;
    }

    public int getNextLevel() {
        return nextLevel;
    }

    public int getScore() {
        return score;
    }

    @Override
    public String toString() {
        return "LevelScore{" +
                "accDays=" + accDays +
                "level=" + level +
                "curLevel=" + curLevel +
                "nextLevel=" + nextLevel +
                "score=" + score +
                '}';
    }
}
