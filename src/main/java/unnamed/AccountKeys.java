package unnamed;

/**
 * @Description: 存储帐号相关的字段
 */
public class AccountKeys {

    //    当前帐号的appinfo
    public static final String CURRENT_ACC_APP_INFO_KEY = "currentAccAppInfo";
    //    帐号类型
    public static final String ACC_TYPE_KEY = "accType";
}
