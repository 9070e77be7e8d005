/*
 * Plain mutable holder for one hero's match result: ids, icon, name, a kda text, separate kill,
 * death and assist counts, and an MVP flag, with toString for logging.
 */
package com.mitator.xspeed.base.database.pvp;

public class PvpHeroInfo {
    private String pvpId;
    private String gameResult;
    private String heroID1;
    private String heroIcon;
    private String heroName;
    private String vOpenid;

    /**
     * The kda String and the three int counters are set independently, and nothing here builds one
     * from the others, so they can disagree if callers set only one side.
     */
    private String kda;
    private int killCnt;
    private int deadCnt;
    private int assistCnt;
    private boolean isMvp;

    public String getGameResult() {
        return gameResult;
    }

    public void setGameResult(String gameResult) {
        this.gameResult = gameResult;
    }

    public String getHeroID1() {
        return heroID1;
    }

    public void setHeroID1(String heroID1) {
        this.heroID1 = heroID1;
    }

    public String getHeroIcon() {
        return heroIcon;
    }

    public void setHeroIcon(String heroIcon) {
        this.heroIcon = heroIcon;
    }

    public String getHeroName() {
        return heroName;
    }

    public void setHeroName(String heroName) {
        this.heroName = heroName;
    }

    public String getPvpId() {
        return pvpId;
    }

    public void setPvpId(String pvpId) {
        this.pvpId = pvpId;
    }

    /**
     * The lower-case v after get mirrors the field name vOpenid.
     */
    public String getvOpenid() {
        return vOpenid;
    }

    public void setvOpenid(String vOpenid) {
        this.vOpenid = vOpenid;
    }

    public String getKda() {
        return kda;
    }

    public void setKda(String kda) {
        this.kda = kda;
    }

    public int getKillCnt() {
        return killCnt;
    }

    public void setKillCnt(int killCnt) {
        this.killCnt = killCnt;
    }

    public int getDeadCnt() {
        return deadCnt;
    }

    public void setDeadCnt(int deadCnt) {
        this.deadCnt = deadCnt;
    }

    public int getAssistCnt() {
        return assistCnt;
    }

    public void setAssistCnt(int assistCnt) {
        this.assistCnt = assistCnt;
    }

    public boolean isMvp() {
        return isMvp;
    }

    /**
     * The field is isMvp, but the accessors use the JavaBean names for a property called mvp.
     */
    public void setMvp(boolean mvp) {
        isMvp = mvp;
    }

    @Override
    public String toString() {
        // Key labels differ from the field names in case (HeroIcon, pvpid, vopenid), and String
        // values are wrapped in single quotes, so a null field prints as 'null'.
        return "PvpHeroInfo{" +
                "gameResult='" + gameResult + "\'" +
                "heroID1='" + heroID1 + "\'" +
                "HeroIcon='" + heroIcon + "\'" +
                "HeroName='" + heroName + "\'" +
                "pvpid='" + pvpId + "\'" +
                "vopenid='" + vOpenid + "\'" +
                "kda='" + kda + "\'" +
                "killCnt=" + killCnt +
                "deadCnt=" + deadCnt +
                "assistCnt=" + assistCnt +
                "isMvp=" + isMvp +
                "}";
    }
}
