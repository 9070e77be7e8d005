/*
 * Holds one row of tb_home_historyinfo: count, rate, delay, bandwidth and ratio statistics kept as
 * field pairs suffixed 7 and 30, plus a Wi-Fi flag, SSID, MAC, a result code and two time values.
 * The statistic fields, errno and countDate are public and also have getters and setters, so code
 * may use either route. isWifi, ssid, mac, updateDate and id are private and reached only through
 * accessors. ORMLite reads and writes the annotated fields directly, whatever their visibility.
 */
package com.mitator.xspeed.base.database.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tb_home_historyinfo")
public class HistoryInfoDB {

    /**
     * Int and float statistics default to 0 when unset, so a row saved before they are filled
     * stores zeros, never nulls.
     */
    @DatabaseField
    public int    count4607;//用户次数  注意是用户次数
    /**
     * The float is stored exactly as set; no scaling to or from a percentage happens in this
     * class.
     */
    @DatabaseField
    public float  count4607Rate;//用户红格率 注意以百分比形式呈现
    @DatabaseField
    public int    count46030;//游戏用户对战
    @DatabaseField
    public float  count46030Rate;//对战30 注意以百分比形式呈现
    @DatabaseField
    public int    countGame7;//对战次数
    @DatabaseField
    public int    countGame30;//对战次数
    @DatabaseField
    public int    countRedGame7;//异常次数
    @DatabaseField
    public int    countRedGame30;//异常次数
    @DatabaseField
    public int    countUser7;//d账号数 --仅在未登录状态下存在
    @DatabaseField
    public int    countUser30;//d账号数 --仅在未登录状态下存在
    @DatabaseField
    public int    countAvgDelay7;//平均延迟
    @DatabaseField
    public int    countAvgDelay30;//平均延迟
    @DatabaseField
    public float  countAvgBandwidth7;//平均带宽 //注意以M为单位
    @DatabaseField
    public float  countAvgBandwidth30;//平均带宽 //注意以M为单位
    @DatabaseField
    public float  countRedRatio7;//卡顿率
    @DatabaseField
    public float  countRedRatio30;//卡顿率

    /**
     * The column takes the field name isWifi; the accessors are isWifi() and setWifi().
     */
    @DatabaseField
    private boolean isWifi;//是否是wifi
    @DatabaseField
    private String  ssid;//wifi名字
    @DatabaseField
    private String  mac;//mac地址



    /**
     * Independent of countDate: no code here keeps the two in step, so each must be set on its
     * own.
     */
    @DatabaseField
    private long updateDate;//数据更新时间,当前时间戳


    /**
     * Starts at 0, so an object that never receives a result code is saved with that value.
     */
    @DatabaseField
    public int errno = 0;//接口返回的结果 为0 代表成功

    /**
     * Generated by ORMLite on create and written back to the object; getId returns 0 before that
     * unless setId was called.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    public long      countDate;//数据更新的 日期



    /**
     * Each getter returns its public field as stored, so a direct write to the field is visible
     * here at once.
     */
    public int getCount46030() {
        return count46030;
    }

    public float getCount46030Rate() {
        return count46030Rate;
    }

    public int getCount4607() {
        return count4607;
    }

    public float getCount4607Rate() {
        return count4607Rate;
    }

    public float getCountAvgBandwidth30() {
        return countAvgBandwidth30;
    }

    public float getCountAvgBandwidth7() {
        return countAvgBandwidth7;
    }

    public int getCountAvgDelay30() {
        return countAvgDelay30;
    }

    public int getCountAvgDelay7() {
        return countAvgDelay7;
    }

    public long getCountDate() {
        return countDate;
    }

    public int getCountGame30() {
        return countGame30;
    }

    public int getCountGame7() {
        return countGame7;
    }

    public int getCountRedGame30() {
        return countRedGame30;
    }

    public int getCountRedGame7() {
        return countRedGame7;
    }

    public float getCountRedRatio30() {
        return countRedRatio30;
    }

    public float getCountRedRatio7() {
        return countRedRatio7;
    }

    public int getCountUser30() {
        return countUser30;
    }

    public int getCountUser7() {
        return countUser7;
    }

    public int getErrno() {
        return errno;
    }

    public int getId() {
        return id;
    }

    public String getMac() {
        return mac;
    }

    public String getSsid() {
        return ssid;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public boolean isWifi() {
        return isWifi;
    }

    public void setCount46030(int count46030) {
        this.count46030 = count46030;
    }

    public void setCount46030Rate(float count46030Rate) {
        this.count46030Rate = count46030Rate;
    }

    public void setCount4607(int count4607) {
        this.count4607 = count4607;
    }

    public void setCount4607Rate(float count4607Rate) {
        this.count4607Rate = count4607Rate;
    }

    public void setCountAvgBandwidth30(float countAvgBandwidth30) {
        this.countAvgBandwidth30 = countAvgBandwidth30;
    }

    public void setCountAvgBandwidth7(float countAvgBandwidth7) {
        this.countAvgBandwidth7 = countAvgBandwidth7;
    }

    public void setCountAvgDelay30(int countAvgDelay30) {
        this.countAvgDelay30 = countAvgDelay30;
    }

    public void setCountAvgDelay7(int countAvgDelay7) {
        this.countAvgDelay7 = countAvgDelay7;
    }

    /**
     * Writes the same public field that callers can also assign directly; neither route validates
     * the value.
     */
    public void setCountDate(long countDate) {
        this.countDate = countDate;
    }

    public void setCountGame30(int countGame30) {
        this.countGame30 = countGame30;
    }

    public void setCountGame7(int countGame7) {
        this.countGame7 = countGame7;
    }

    public void setCountRedGame30(int countRedGame30) {
        this.countRedGame30 = countRedGame30;
    }

    public void setCountRedGame7(int countRedGame7) {
        this.countRedGame7 = countRedGame7;
    }

    public void setCountRedRatio30(float countRedRatio30) {
        this.countRedRatio30 = countRedRatio30;
    }

    public void setCountRedRatio7(float countRedRatio7) {
        this.countRedRatio7 = countRedRatio7;
    }

    public void setCountUser30(int countUser30) {
        this.countUser30 = countUser30;
    }

    public void setCountUser7(int countUser7) {
        this.countUser7 = countUser7;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    /**
     * Assigns the private isWifi field; the parameter drops the is prefix.
     */
    public void setWifi(boolean wifi) {
        isWifi = wifi;
    }
}
