package unnamed;

import com.google.gson.annotations.SerializedName;

public class AppRankData {
    /**
     * Gson reads a JSON number into these String fields as its text, and leaves a field null when
     * its key is absent.
     */
    @SerializedName("deltaDownload")
    private String deltaDownload;
    @SerializedName("deltaHot")
    private String deltaHot;
    @SerializedName("deltaIncome")
    private String deltaIncome;
    @SerializedName("deltaInstall")
    private String deltaInstall;
    @SerializedName("deltaRank")
    private String deltaRank;
    @SerializedName("deltaReserved")
    private String deltaReserved;
    @SerializedName("deltaSubs")
    private String deltaSubs;
    @SerializedName("rank")
    private String rank;
    @SerializedName("rankPrev")
    private String rankPrev;
    @SerializedName("dau")
    private String dau;
    @SerializedName("releaseDate")
    private String releaseDate;

    public String getDau() {
        return this.dau;
    }

    public String getDeltaDownload() {
        return this.deltaDownload;
    }

    public String getDeltaHot() {
        return this.deltaHot;
    }

    public String getDeltaIncome() {
        return this.deltaIncome;
    }

    public String getDeltaInstall() {
        return this.deltaInstall;
    }

    public String getDeltaRank() {
        return this.deltaRank;
    }

    public String getDeltaReserved() {
        return this.deltaReserved;
    }

    public String getDeltaSubs() {
        return this.deltaSubs;
    }

    public String getRank() {
        return this.rank;
    }

    public String getRankPrev() {
        return this.rankPrev;
    }

    public String getReleaseDate() {
        return this.releaseDate;
    }

    public void setDau(String str) {
        this.dau = str;
    }

    public void setDeltaDownload(String str) {
        this.deltaDownload = str;
    }

    public void setDeltaHot(String str) {
        this.deltaHot = str;
    }

    public void setDeltaIncome(String str) {
        this.deltaIncome = str;
    }

    public void setDeltaInstall(String str) {
        this.deltaInstall = str;
    }

    public void setDeltaRank(String str) {
        this.deltaRank = str;
    }

    public void setDeltaReserved(String str) {
        this.deltaReserved = str;
    }

    public void setDeltaSubs(String str) {
        this.deltaSubs = str;
    }

    public void setRank(String str) {
        this.rank = str;
    }

    public void setRankPrev(String str) {
        this.rankPrev = str;
    }

    public void setReleaseDate(String str) {
        this.releaseDate = str;
    }
}
