/*
 * Gson-mapped VIP configuration holding a list of special dialogs and a list of VIP privileges,
 * read from the JSON keys specialDialog and vipPrivilege.
 */
package unnamed;

import com.mitator.xspeed.data.user.vip.SpecialDialogInfo;
import com.mitator.xspeed.data.user.vip.VipWithPrivilegeInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VipConfig2 {

    @SerializedName("specialDialog")
    private List<SpecialDialogInfo> specialDialogs;

    @SerializedName("vipPrivilege")
    private List<VipWithPrivilegeInfo> vipPrivileges;

    /**
     * Each list stays null when its key is missing from the JSON.
     */
    public List<SpecialDialogInfo> getSpecialDialogs() {
        return specialDialogs;
    }

    public List<VipWithPrivilegeInfo> getVipPrivileges() {
        return vipPrivileges;
    }
}
