/*
 * Mutable, serializable profile of a user: display data, several privilege strings, level and
 * score values, identifiers and a VipInfo. Strings start empty, numbers start at zero and vipInfo
 * starts as a new VipInfo. All fields are public except userType, which only setUserType can
 * change, and only to one of the three USER_TYPE constants. clone returns a field-by-field copy.
 */
package com.mitator.xspeed.data.user;

import com.mitator.xspeed.data.user.vip.VipInfo;

import java.io.Serializable;

public final class UserInfo implements Serializable, Cloneable {

    public String nickName = "";

    public int sex = SEX_TYPE_UNKNOWN; //0:未知 1：女 2：男

    public boolean isLightUser = false;

    public String headIconUrl = "";

    public String right = "";

    public String privilege = "";

    public String unicomJiaSuBaoPrivilege = "";

    public String unicomJiaSuBaoPlusPrivilege = "";

    public String mobileJiaSuBaoPrivilege = "";

    public String telecomJiaSuBaoPrivilege = "";

    public boolean isNeedUpdateCdnRights = true;

    public int accDays = 0;

    /**
     * It starts non-null, so readers need not null-check it unless someone assigns null.
     */
    public VipInfo vipInfo = new VipInfo();

    public int level = 0;

    public int curLevel = 0;

    public int nextLevel = 0;

    public int score = 0;

    public String txcUserData = "";

    public String openId = "";

    public String midasUserId = "";

    /**
     * This field is private, so setUserType, with its range check, is its only writer; it starts
     * as USER_TYPE_NORMAL.
     */
    private int userType = USER_TYPE_NORMAL;

    /**
     * @description 正常用户
     */
    public static final int USER_TYPE_NORMAL = 0;

    /**
     * @description 注销用户
     */
    public static final int USER_TYPE_LOGOFF = 1;

    /**
     * @description 受限制用户
     */
    public static final int USER_TYPE_FORBID = 2;

    public boolean isMoaUser = false;

    /**
     * 未知
     */
    public static final int SEX_TYPE_UNKNOWN = 0;

    /**
     * 女
     */
    public static final int SEX_TYPE_F = 1;

    /**
     * 男
     */
    public static final int SEX_TYPE_M = 2;

    public String getOpenId() {
        return openId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        // Values outside 0..2 are ignored without error; for example, setUserType(3) leaves the
        // current type unchanged.
        if (userType >= USER_TYPE_NORMAL && userType <= USER_TYPE_FORBID) {
            this.userType = userType;
        }
    }


    @Override
    public String toString() {

        return "UserInfo{" +
                "nick_name='" + nickName + '\'' +
                "sex=" + sex +
                "isLightUser=" + isLightUser +
                "head_icon_url='" + headIconUrl + '\'' +
                "right='" + right + '\'' +
                "privilege='" + privilege + '\'' +
                "unicomJiaSuBaoPrivilege='" + unicomJiaSuBaoPrivilege + '\'' +
                "unicomJiaSuBaoPlusPrivilege='" + unicomJiaSuBaoPlusPrivilege + '\'' +
                "mobileJiaSuBaoPrivilege='" + mobileJiaSuBaoPrivilege + '\'' +
                "telecomJiaSuBaoPrivilege='" + telecomJiaSuBaoPrivilege + '\'' +
                "isNeedUpdateCdnRights=" + isNeedUpdateCdnRights +
                "accDays=" + accDays +
                "vipInfo=" + vipInfo +
                "level=" + level +
                "curLevel=" + curLevel +
                "nextLevel=" + nextLevel +
                "score=" + score +
                "txcUserData='" + txcUserData + '\'' +
                "open_id='" + openId + '\'' +
                "userType=" + userType +
                '}';
    }

    //重写clone方法
    @Override
    public UserInfo clone() {
        UserInfo userInfo;
        try {
            // Object.clone copies fields shallowly, so the copy and the original share one VipInfo
            // object and changes to its contents show in both.
            userInfo = (UserInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            // This cannot happen while the class implements Cloneable; if it did, the result would
            // be a default UserInfo with none of this instance's values.
            userInfo = new UserInfo();
        }
        return userInfo;
    }
}
