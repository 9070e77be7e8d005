/*
 * Represents one notice in the notify table, most of whose fields start with non-null defaults.
 * Identity is the messageID compared without case: equals and hashCode both depend on it alone, so
 * sets and maps treat IDs differing only in case as one notice. copyFrom overwrites every field
 * from another instance, including the generated id and the two fields that are never stored.
 * isNotExpired treats expire "-1" as permanent and otherwise hands the text to
 * TimeUtil.compareDate with the current time.
 */
package com.mitator.xspeed.base.database.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

import org.jetbrains.annotations.Nullable;

import unnamed.TimeUtil;

@DatabaseTable(tableName = "notify")
public class NoticeInfoDB {

    @DatabaseField
    String  messageID     = "";//消息ID
    @DatabaseField
    int     type          = 1;//消息类型 1：单点菜单 2：区域菜单 3：登录界面中的推广 4：游戏活动推荐
    @DatabaseField
    String  title         = "";//标题
    @DatabaseField
    String  content       = "";//内容
    @DatabaseField
    String  action        = "";//跳转动作
    @DatabaseField
    String  createDate    = "";//创建时间（yyyymmddhhmm）
    @DatabaseField
    String  expire        = "";//失效时间（yyyymmddhhmm）为-1时代表永久有效
    @DatabaseField
    String  isTop         = "0";//是否置顶：1 ,代表置顶， 0代表否
    @DatabaseField
    boolean flag          = false;//数据更新标记，true中包含idlist
    @DatabaseField
    long    updateDataTime = 0;
    @DatabaseField
            String  canDelete    = "1"; //默认可被删除 "1"可删除 "0"不可删除 服务端下发
    @DatabaseField
            boolean deleted      = false; //默认未删除
    @DatabaseField
                  private          int     showFace     = 0; //默认为0 普通的消息 1 强提醒消息 2 遮罩层消息
    @DatabaseField(generatedId = true)
    private         int     id;

    /**
     * Not annotated, so ORMLite neither saves nor loads it; an object read from the table holds
     * the default "0" until set.
     */
    private String isNotify   = "0"; //0普通消息 1 push消息
    /**
     * Likewise kept only in memory, starting empty; copyFrom is how it moves between instances.
     */
    private String notifyDesc = ""; //推送的desc

    /**
     * ORMLite needs this no-argument constructor to build objects before filling their fields from
     * a row.
     */
    public NoticeInfoDB() {
    }

    /**
     * Copies field by field, id included, so afterwards this object refers to the same row as un;
     * un must be non-null.
     */
    public void copyFrom(NoticeInfoDB un) {
        this.id = un.id;
        this.messageID = un.messageID;
        this.type = un.type;
        this.title = un.title;
        this.content = un.content;
        this.action = un.action;
        this.createDate = un.createDate;
        this.expire = un.expire;
        this.isTop = un.isTop;
        this.flag = un.flag;
        this.updateDataTime = un.updateDataTime;
        this.canDelete = un.canDelete;
        this.deleted = un.deleted;
        this.showFace = un.showFace;
        this.isNotify = un.isNotify;
        this.notifyDesc = un.notifyDesc;
    }

    /**
     * Compares only messageID, ignoring case and every other field, so "AbC" equals "abc" even
     * with different ids; the argument's messageID must be non-null, as equalsIgnoreCase is called
     * on it.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof NoticeInfoDB) {
            NoticeInfoDB un = (NoticeInfoDB) obj;
            return un.messageID.equalsIgnoreCase(this.messageID);
        }

        return false;
    }

    /**
     * Hashes like String.hashCode over each character folded to upper then lower case, the same
     * folding equalsIgnoreCase uses, so IDs it treats as equal hash alike; for "Ab" the loop gives
     * 31*97+98 = 3105, and a null ID gives 0.
     */
    @Override
    public int hashCode() {
        if (messageID == null) {
            return 0;
        }
        int h = 0;
        for (int i = 0; i < messageID.length(); i++) {
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(messageID.charAt(i)));
        }
        return h;
    }

    public String getAction() {
        return action;
    }

    public String getCanDelete() {
        return canDelete;
    }

    public String getContent() {
        return content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getExpire() {
        return expire;
    }

    public int getId() {
        return id;
    }

    public String getIsNotify() {
        return isNotify;
    }

    public String getIsTop() {
        return isTop;
    }

    public String getMessageID() {
        return messageID;
    }

    public String getNotifyDesc() {
        return notifyDesc;
    }

    public int getShowFace() {
        return showFace;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public long getUpdateDataTime() {
        return updateDataTime;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isFlag() {
        return flag;
    }

    /**
     * Returns true at once for the "-1" marker; otherwise returns false only when
     * TimeUtil.compareDate, given the current time, expire and the pattern yyyyMMddHHmm, yields a
     * positive value, so expire must be non-null.
     */
    public boolean isNotExpired() {
        //非永久有效
        if (!expire.equalsIgnoreCase("-1")) {
            //活动过期
            if (TimeUtil.compareDate(new Date(), expire, "yyyyMMddHHmm") > 0) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCanDelete(String canDelete) {
        this.canDelete = canDelete;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsNotify(String isNotify) {
        this.isNotify = isNotify;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public void setNotifyDesc(String notifyDesc) {
        this.notifyDesc = notifyDesc;
    }

    public void setShowFace(int showFace) {
        this.showFace = showFace;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateDataTime(long updateDataTime) {
        this.updateDataTime = updateDataTime;
    }

    /**
     * Includes every field, the unstored ones too, with entries run together and no separators
     * between them.
     */
    @Override
    public String toString() {
        return "NoticeInfoDB{" +
                "messageID='" + messageID + '\'' +
                "type=" + type +
                "title='" + title + '\'' +
                "content='" + content + '\'' +
                "action='" + action + '\'' +
                "createDate='" + createDate + '\'' +
                "expire='" + expire + '\'' +
                "isTop='" + isTop + '\'' +
                "flag=" + flag +
                "updateDataTime=" + updateDataTime +
                "canDelete='" + canDelete + '\'' +
                "deleted=" + deleted +
                "id=" + id +
                "showFace=" + showFace +
                "isNotify='" + isNotify + '\'' +
                "notifyDesc='" + notifyDesc + '\'' +
                '}';


    }
}
