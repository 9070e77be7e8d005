/*
 * Holds a before-and-after acceleration summary of one match: average latency, delay samples as
 * text, game id, package, start and end times, and the acceleration result. The same object is
 * stored as a row through ORMLite and passed between Android components as a Parcelable.
 * writeToParcel and CREATOR.createFromParcel must handle the fields in the same order and with the
 * same types, or values land in the wrong fields when the object is read back.
 */
package com.mitator.xspeed.base.database.pvp;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "pvpInfoForExternal")
public class PvpInfoForExternal implements Parcelable {

    @DatabaseField
    private int avgDelayPreAcc;
    @DatabaseField
    private int avgDelayAfterAcc;
    @DatabaseField
    private int kartinDec;
    /**
     * Delay samples are kept as a single string column rather than a list, so callers encode and
     * decode the samples themselves.
     */
    @DatabaseField
    private String delayListPreAcc;
    @DatabaseField
    private String delayListAfterAcc;
    @DatabaseField
    private String gameAppid;
    @DatabaseField
    private String packageName;
    /**
     * Start and end times are stored as strings, not numbers, so columns sorted or compared in the
     * database compare as text.
     */
    @DatabaseField
    private String pvpStartTime;
    @DatabaseField
    private String pvpEndTime;
    @DatabaseField
    private int accEffect;


    public int getAvgDelayPreAcc() {
        return avgDelayPreAcc;
    }

    public void setAvgDelayPreAcc(int avgDelayPreAcc) {
        this.avgDelayPreAcc = avgDelayPreAcc;
    }

    public int getAvgDelayAfterAcc() {
        return avgDelayAfterAcc;
    }

    public void setAvgDelayAfterAcc(int avgDelayAfterAcc) {
        this.avgDelayAfterAcc = avgDelayAfterAcc;
    }

    public int getKartinDec() {
        return kartinDec;
    }

    public void setKartinDec(int kartinDec) {
        this.kartinDec = kartinDec;
    }

    public String getDelayListPreAcc() {
        return delayListPreAcc;
    }

    public void setDelayListPreAcc(String delayListPreAcc) {
        this.delayListPreAcc = delayListPreAcc;
    }

    public String getDelayListAfterAcc() {
        return delayListAfterAcc;
    }

    public void setDelayListAfterAcc(String delayListAfterAcc) {
        this.delayListAfterAcc = delayListAfterAcc;
    }

    public String getGameAppid() {
        return gameAppid;
    }

    public void setGameAppid(String gameAppid) {
        this.gameAppid = gameAppid;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPvpStartTime() {
        return pvpStartTime;
    }

    public void setPvpStartTime(String pvpStartTime) {
        this.pvpStartTime = pvpStartTime;
    }

    public String getPvpEndTime() {
        return pvpEndTime;
    }

    public void setPvpEndTime(String pvpEndTime) {
        this.pvpEndTime = pvpEndTime;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "PvpInfoForExternal{" +
                "avgDelayPreAcc=" + avgDelayPreAcc +
                "avgDelayAfterAcc=" + avgDelayAfterAcc +
                "kartinDec=" + kartinDec +
                "delayListPreAcc='" + delayListPreAcc + '\'' +
                "delayListAfterAcc='" + delayListAfterAcc + '\'' +
                "gameAppid='" + gameAppid + '\'' +
                "packageName='" + packageName + '\'' +
                "pvpStartTime='" + pvpStartTime + '\'' +
                "pvpEndTime='" + pvpEndTime + '\'' +
                "accEffect=" + accEffect +
                '}';
    }

    public int getAccEffect() {
        return accEffect;
    }

    public void setAccEffect(int accEffect) {
        this.accEffect = accEffect;
    }

    /**
     * Writes three ints, six strings, then a final int. createFromParcel reads back in exactly
     * this sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(avgDelayPreAcc);
        dest.writeInt(avgDelayAfterAcc);
        dest.writeInt(kartinDec);
        dest.writeString(delayListPreAcc);
        dest.writeString(delayListAfterAcc);
        dest.writeString(gameAppid);
        dest.writeString(packageName);
        dest.writeString(pvpStartTime);
        dest.writeString(pvpEndTime);
        // accEffect goes last here and must stay last in createFromParcel as well.
        dest.writeInt(accEffect);
    }

    /**
     * Android finds this public static field by the name CREATOR when it rebuilds the object from
     * a parcel.
     */
    public static final Parcelable.Creator<PvpInfoForExternal> CREATOR = new Parcelable.Creator<PvpInfoForExternal>() {

        @Override
        public PvpInfoForExternal createFromParcel(Parcel source) {
            // Uses the implicit no-argument constructor, which ORMLite also needs in order to
            // build rows, then fills each field through its setter in write order.
            PvpInfoForExternal info = new PvpInfoForExternal();
            info.setAvgDelayPreAcc(source.readInt());
            info.setAvgDelayAfterAcc(source.readInt());
            info.setKartinDec(source.readInt());
            info.setDelayListPreAcc(source.readString());
            info.setDelayListAfterAcc(source.readString());
            info.setGameAppid(source.readString());
            info.setPackageName(source.readString());
            info.setPvpStartTime(source.readString());
            info.setPvpEndTime(source.readString());
            info.setAccEffect(source.readInt());
            return info;
        }

        @Override
        public PvpInfoForExternal[] newArray(int size) {
            // Lets the framework allocate typed arrays when it unparcels a list of these objects.
            return new PvpInfoForExternal[size];
        }

    };
}
