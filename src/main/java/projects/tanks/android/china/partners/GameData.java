package projects.tanks.android.china.partners;

import com.huawei.hms.support.api.entity.game.GameUserData;

public class GameData {

    /**
     * SharedPreferences file name; the Huawei player id is stored under
     * LOCAL_DATA_KEY_HUAWEI_USER_ID.
     */
    public static String LOCAL_DATA_KEY = "3dtankiHuaWeiUserData";
    public static String LOCAL_DATA_KEY_HUAWEI_USER_ID = "huaWeiUserId";

    public static GameUserData huaweiUserData = null;

    /**
     * Base address of the channel's login, order and log services: the "huawei.server.url" system
     * property, by default the stand-in server on this machine.
     */
    public static String SERVER_URL = System.getProperty("huawei.server.url", "http://127.0.0.1:8880");

}
