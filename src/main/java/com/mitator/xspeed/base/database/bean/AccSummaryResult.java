/*
 * Maps one row of the AccSummaryResult table: a summary id, its time, its text and a read flag,
 * moved in and out through plain getters and setters while ORMLite reads and writes the annotated
 * fields directly.
 */
package com.mitator.xspeed.base.database.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "AccSummaryResult")
public class AccSummaryResult {
    /**
     * ORMLite assigns it when the row is created; the class has no accessor for it.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private Long accSummaryId;//量子加速的唯一Id
    @DatabaseField
    private Long accSummaryTime;//量子总结产生的时间
    @DatabaseField
    private String accSummaryInfo;//总结的内容
    @DatabaseField
    private int isRead;//是否已读


    public Long getAccSummaryId() {
        return accSummaryId;
    }

    public String getAccSummaryInfo() {
        return accSummaryInfo;
    }

    public Long getAccSummaryTime() {
        return accSummaryTime;
    }

    public void setAccSummaryId(Long accSummaryId) {
        this.accSummaryId = accSummaryId;
    }

    public void setAccSummaryInfo(String accSummaryInfo) {
        this.accSummaryInfo = accSummaryInfo;
    }

    public void setAccSummaryTime(Long accSummaryTime) {
        this.accSummaryTime = accSummaryTime;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}
