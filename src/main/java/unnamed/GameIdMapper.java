/*
 * Maps numeric game id strings to display names and to one canonical id per game, and holds
 * related package, scene, prefix and code constants. The A and C groups each accept two ids.
 * normalizeGameId folds each alternate id into its group's primary, and getGameName names both ids
 * of a group. Ids outside the switch fall back to the localized tab_games string from MnaContext.
 */
package unnamed;

import com.mitator.xspeed.core.AppResources;
import com.mitator.xspeed.core.MnaContext;

public class GameIdMapper {
    // 游戏ID常量
    public static final String GAME_ID_A = "1104466820";
    public static final String GAME_ID_A_ALT = "1104791911";
    public static final String GAME_ID_B = "1105200115";
    public static final String GAME_ID_C = "1106467070";
    public static final String GAME_ID_C_ALT = "1106789526";
    public static final String GAME_ID_D = "1104922185";

    // 游戏名称常量
    public static final String GAME_NAME_A = "王者荣耀";
    public static final String GAME_NAME_C = "和平精英";
    public static final String GAME_NAME_D = "QQ飞车";

    // 全部游戏标识常量
    public static final String ALL_GAMES_KEY = "gameAll";

    // 游戏包名常量
    public static final String PACKAGE_NAME_A="com.tencent.tmgp.sgame";
    public static final String PACKAGE_NAME_C="com.tencent.tmgp.pubgmhd";
    public static final String PACKAGE_NAME_D="com.tencent.tmgp.speedmobile";
    public static final String PACKAGE_NAME_E="com.tencent.ig";

    public static final String SCENE_ID_1 = "210000001";
    public static final String SCENE_ID_2 = "210000002";
    public static final String SCENE_ID_3 = "210000003";

    // 游戏ID前缀常量
    public static final String PREFIX_A = "smoba_";
    public static final String PREFIX_C = "pubg_";

    // 游戏ID整数值常量
    public static final int GAME_ID_A_INT = 1104466820;

    /**
     * CODE_U and CODE_V hold the same value, so comparing against them cannot tell them apart.
     */
    public static final String CODE_U = "700004000";
    public static final String CODE_V = "700004000";
    public static final String CODE_W = "610000003";


    /**
     * udid must not be null: a switch on a null String throws NullPointerException.
     */
    public static String getGameName(String udid) {
        switch (udid) {
            case GAME_ID_A:
            case GAME_ID_A_ALT:
                return GAME_NAME_A;
            case GAME_ID_C:
            case GAME_ID_C_ALT:
                return GAME_NAME_C;
            case GAME_ID_D:
                return GAME_NAME_D;
        }
        return MnaContext.INSTANCE.getStringById(AppResources.StringIds.tab_games);
    }

    /**
     * Example: "1104791911" becomes GAME_ID_A and "1106789526" becomes GAME_ID_C, while GAME_ID_D
     * and unknown ids come back unchanged. The null rule of the two checks applies here.
     */
    public static String normalizeGameId(String gameId) {
        if (isGroupDId(gameId)) {
            return GAME_ID_A;
        }
        if (isGroupCId(gameId)) {
            return GAME_ID_C;
        }
        return gameId;
    }

    public static boolean isGroupCId(String udid) {
        return udid.equalsIgnoreCase(GAME_ID_C) || udid.equalsIgnoreCase(GAME_ID_C_ALT);
    }

    /**
     * Tests for either A-group id, which normalizeGameId maps to GAME_ID_A. Like isGroupCId, it
     * throws on a null udid.
     */
    public static boolean isGroupDId(String udid) {
        return udid.equalsIgnoreCase(GAME_ID_A) || udid.equalsIgnoreCase(GAME_ID_A_ALT);
    }

}
