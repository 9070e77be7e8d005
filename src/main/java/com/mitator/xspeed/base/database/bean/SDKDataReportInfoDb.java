/*
 * ORMLite entity for table tb_sdkdata_report_flag, pairing a start-time String with a boolean
 * report flag under a database-generated id.
 */
package com.mitator.xspeed.base.database.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tb_sdkdata_report_flag")
public class SDKDataReportInfoDb {
    @DatabaseField(generatedId = true)
    private int id; // 实体与数据库表的映射关系
    //sdk开始游戏时间
    @DatabaseField
    private String starttime;

    /**
     * A primitive boolean, so a row saved without setReportFlag stores false.
     */
    @DatabaseField
    private boolean reportFlag;


    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public boolean isReportFlag() {
        return reportFlag;
    }

    public void setReportFlag(boolean reportFlag) {
        this.reportFlag = reportFlag;
    }
}
