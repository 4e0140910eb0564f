/*
 * Sends short event tags to the game server's log endpoint as fire-and-forget GET requests.
 * Callers pass one of the tag constants, often with extra detail appended, and the call returns at
 * once without waiting for or checking the reply.
 */
package projects.tanks.android.china.partners;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class LogUtils {
    public static String LOG_HUAWEI_OAUTH_SUCCESS = "huaweiOAuthSuccess";
    public static String LOG_HUAWEI_OAUTH = "huaweiOAuth";
    public static String LOG_HUAWEI_OAUTH_FAILED = "huaweiOAuthFailed";
    public static String LOG_LOGIN_SUCCESS = "userLoginSuccess";
    public static String LOG_LOGIN_FAILED = "userLoginFailed";
    public static String LOG_REQUEST_PAY_ITEM = "userRequstPayItem";
    public static String LOG_REQUEST_PAY_ITEM_SUCCESS = "userRequestPayItemSuccess";
    public static String LOG_REQUEST_PAY_ITEM_FAILED = "userRequstPayItemFailed";
    public static String LOG_CHECK_ADULT_SUCCESS = "checkAdultSuccess";
    public static String LOG_CHECK_ADULT_FAILED = "checkAdultFailed";
    public static String LOG_SEND_GET_USER_DETAIL_REQUEST = "getUserInfoRequest";
    public static String LOG_GET_USER_DETAIL_SUCCESS = "getUserInfoSuccess";
    public static String LOG_GET_USER_DETAIL_FAILED = "getUserInfoFailed";
    public static String LOG_SEND_PAY_ITEM_REQUEST = "sendPayItemRequest";
    public static String LOG_GET_ITEM_DETAIL_SUCCESS = "getItemDetailSuccess";
    public static String LOG_GET_ITEM_DETAIL_FAILED = "getItemDetailFailed";
    public static String LOG_SET_PURCHASED_ITEM = "setPurchasedItem";
    public static String LOG_USER_CLICK_LOGIN_BUTTON = "userClickLoginButton";
    public static String LOG_USER_DATA_IS_NULL = "huaWeiUserDataIsNull";
    /**
     * Generated once when the class loads, so it keeps one value for as long as the class stays
     * loaded.
     */
    public static String uniqueId = UUID.randomUUID().toString();
    /**
     * Safe to call from any thread because it only enqueues; a fresh OkHttpClient is built for
     * each message and network failures are ignored.
     */
    public static void sendLogToServer(String content){
        OkHttpClient httpClient = new OkHttpClient();
        StringBuffer url = new StringBuffer();

        JSONObject jsonObject = new JSONObject();


        try {
            jsonObject.put("content",content);
            jsonObject.put("uniqueId",uniqueId);
            jsonObject.put("time",getCurrentTimeWithFormat());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // Only content reaches the server, URL-encoded into the query string, so "a b" is sent
            // as "a+b".
            url.append(GameData.SERVER_URL).append("/log/add.ashx?").append("content=").append(URLEncoder.encode(content, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not reached in practice.
            throw new RuntimeException(e);
        }
        Request request = new Request.Builder()
                .get()
                .url(url.toString())
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {

            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                // Closing the response releases its connection; the body is never read.
                response.close();
            }
        });

    }
    public static String getCurrentTimeWithFormat(){
        Date nowDate = new Date();

        // A new formatter is built for each call because SimpleDateFormat is not thread-safe; the
        // time uses the device's default time zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return df.format(nowDate);
    }
}
