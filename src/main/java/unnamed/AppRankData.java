/*
 * Carries ranking figures for an app as Gson reads them from JSON: eleven String fields, each
 * bound by @SerializedName, with a plain getter and setter per field and no other logic. Every
 * value, counts and ranks included, stays text, so callers parse it themselves before comparing or
 * doing arithmetic.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class AppRankData {
    /**
     * Each annotation repeats its field's name, so the JSON key stays fixed even if the Java field
     * is renamed; a key absent from the JSON leaves its field null.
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
    /**
     * rank and rankPrev are separate keys read as given; deltaRank is not computed from them here.
     */
    @SerializedName("rank")
    private String rank;
    @SerializedName("rankPrev")
    private String rankPrev;
    @SerializedName("dau")
    private String dau;
    /**
     * releaseDate is kept as the raw string from the JSON, with no date parsing or format check.
     */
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

    public void setDau(String dau) {
        this.dau = dau;
    }

    public void setDeltaDownload(String deltaDownload) {
        this.deltaDownload = deltaDownload;
    }

    public void setDeltaHot(String deltaHot) {
        this.deltaHot = deltaHot;
    }

    public void setDeltaIncome(String deltaIncome) {
        this.deltaIncome = deltaIncome;
    }

    public void setDeltaInstall(String deltaInstall) {
        this.deltaInstall = deltaInstall;
    }

    public void setDeltaRank(String deltaRank) {
        this.deltaRank = deltaRank;
    }

    public void setDeltaReserved(String deltaReserved) {
        this.deltaReserved = deltaReserved;
    }

    public void setDeltaSubs(String deltaSubs) {
        this.deltaSubs = deltaSubs;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setRankPrev(String rankPrev) {
        this.rankPrev = rankPrev;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }
}
