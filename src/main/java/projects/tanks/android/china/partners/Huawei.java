/*
 * Connects the game's SDK to Huawei Mobile Services. initHuaWei starts an update check and JOS
 * initialisation, then registers with the SDK the login, resend, logout and cancel actions,
 * activity-lifecycle hooks, a billing-manager factory and player-info reporting. Login runs in two
 * stages: loginHuaWei launches the Huawei ID sign-in with request code 8888, and
 * authActivityResultCallback, reached through the activity listener, fetches the player and their
 * real-name status. That status decides between reporting a game-begin event and posting the
 * player's signed fields to the game server, whose "data" reply is handed to SDK.login. The flags
 * isInit and isPressLoginButton let a login pressed before initialisation finishes run once init
 * succeeds.
 */
package projects.tanks.android.china.partners;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.games.AppPlayerInfo;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

import projects.tanks.android.china.partners.hw.R;
import projects.tanks.android.sdk.ActivityListener;
import projects.tanks.android.sdk.BillingCallback;
import projects.tanks.android.sdk.BillingManager;
import projects.tanks.android.sdk.SDK;
import projects.tanks.android.sdk.UserInformationListener;

public class Huawei {

    public static String HUA_WEI_LOG_TAG = "huaweiSDK";

    /**
     * Set to the activity in initHuaWei; the user-information callbacks cast it back to Activity,
     * and the server-response handler opens shared preferences through it, so initHuaWei must have
     * run first.
     */
    public Context mContext;
    public SDK sdkInstance;
    /**
     * While true, loginHuaWei does nothing; the cancel action resets it to false.
     */
    public boolean isTryConnectToHW = false;
    /**
     * Holds the "data" field of the server's login response, passed unchanged to SDK.login.
     */
    public String ChinaLoginDataStr;
    /**
     * Filled from the reply to the game-begin event and sent back with the game-end event; stays
     * empty if the begin event failed or its reply lacked the field.
     */
    public String transactionId = "";
    /**
     * Set only on the real-name-minor branch of the auth callback, just before the begin event;
     * submitLogoutEvent reads it.
     */
    public String playerId = "";
    /**
     * Stores sdk and context first because every callback registered below reads them; the HMS
     * calls that follow all run asynchronously.
     */
    public void initHuaWei(final SDK sdk, final Activity activity) {
        sdkInstance = sdk;
        mContext = activity;
            HuaweiMobileServicesUtil.setApplication(activity.getApplication());

            // The update check's result arrives later in UpdateCallBack, which holds the activity
            // only weakly.
            JosApps.getAppUpdateClient(activity).checkAppUpdate(activity, new UpdateCallBack(activity));

        // JOS init completes asynchronously; until its success handler sets isInit, a login press
        // is only remembered.
        init(activity,sdk);
        final Function0<Unit> loginAction = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // The press is recorded before branching so that, if init is still pending or has
                // to be restarted here, init's success handler performs the login instead.
                isPressLoginButton = true;
                if(isInit){
                    loginHuaWei(activity, sdk);
                    LogUtils.sendLogToServer(LogUtils.LOG_HUAWEI_OAUTH);
                }else{
                    init(activity,sdk);
                }
                return null;
            }
        };
        Function0<Unit> resendAction = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // Delegates to the billing manager, which decides from the context whether any
                // purchased items must be sent again.
                HuaweiBillingManagerImpl.checkDoesNeedResendItems(mContext);
                return null;
            }
        };

        final Function0<Unit> logoutAction = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                sdk.userConfirmLogout();
                return null;
            }
        };

        final Function0<Unit> cancelAction = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // Clearing the flag lifts the guard in loginHuaWei, so a later press can open the
                // sign-in screen again.
                isTryConnectToHW  = false;
                return null;
            }
        };

        sdk.configurePrivacyText(new Function0<String>() {
            @Override
            public String invoke() {
                return activity.getString(R.string.privacy);
            }
        });

        sdk.configureLogin("华为登录", activity.getResources().getDrawable(R.drawable.huawei), cancelAction, loginAction, resendAction, logoutAction);
        sdk.addActivityListener(new ActivityListener() {
            @Override
            public void onActivityStarted(@NotNull Activity activity) {

            }

            @Override
            public void onActivityRestart(@NotNull Activity activity) {

            }

            @Override
            public void onActivityCreated(@NotNull Activity activity, @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityPaused(@NotNull Activity activity) {
                // The Huawei floating buoy is hidden while the activity is paused and shown again
                // on resume.
                Games.getBuoyClient(activity).hideFloatWindow();
            }

            @Override
            public void onActivityResumed(@NotNull Activity activity) {
                Games.getBuoyClient(activity).showFloatWindow();
            }

            @Override
            public void onActivityDestroyed(@NotNull Activity activity) {

            }

            @Override
            public void onActivityResult(@NotNull Activity activity, int requestCode, int resultCode, @Nullable Intent data) {
                // Every activity result goes to both handlers; the auth handler acts only on
                // request code 8888.
                authActivityResultCallback(activity, requestCode, resultCode, data);
                HuaweiBillingManagerImpl.billingActivityResultCallback(activity, requestCode, resultCode, data);
            }

            @Override
            public void onNewIntent(@NotNull Activity activity, @Nullable Intent intent) {

            }
        });
        sdk.configureBilling(new Function2<BillingCallback, String, BillingManager>() {
            @Override
            public BillingManager invoke(BillingCallback billingCallback, String s) {
               // A new billing manager is built for each SDK request, bound to this activity
               // together with the callback and string the SDK supplies.
               return new HuaweiBillingManagerImpl(activity, billingCallback, s);
            }
        });
        sdk.configureUserInformation(new UserInformationListener() {
            @Override
            public void init(@NotNull String userName, long profileId, int qualificationIconNumber, boolean isPremium, int crystals) {
                AppPlayerInfo pInfo = new AppPlayerInfo();
                // The qualification icon number is reported as the player's rank and the user name
                // as the role.
                pInfo.rank = String.valueOf(qualificationIconNumber);
                pInfo.role = userName;
                Games.getPlayersClient((Activity) mContext).savePlayerInfo(pInfo);
            }

            @Override
            public void onPremiumStatusUpdated(boolean isPremium) {

            }

            @Override
            public void onScoreUpdated(int score) {
                AppPlayerInfo pInfo = new AppPlayerInfo();
                // The score is sent as the rank in a fresh AppPlayerInfo, so no role is set on
                // this update.
                pInfo.rank = String.valueOf(score);
                Games.getPlayersClient((Activity) mContext).savePlayerInfo(pInfo);
            }

            @Override
            public void onCrystalsUpdated(int crystals) {

            }
        });

    }

    public boolean isInit = false;

    public boolean isPressLoginButton = false;

    private void init(final Activity activity, final SDK sdk) {
        AccountAuthParams authParams = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;

        JosApps.getJosAppsClient(activity).init(
                new AppParams(authParams, new AntiAddictionCallback() {
                    @Override
                    public void onExit() {
                        // The anti-addiction exit callback ends the whole process at once.
                        System.exit(0);
                    }
                })
        ).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                
                // Setting isInit before the check means later presses go straight to loginHuaWei;
                // a press made during init is served here.
                isInit = true; 
                if(isPressLoginButton){
                    loginHuaWei(activity,sdk);
                }
                
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    int apiCode = ((ApiException) e).getStatusCode();
                    // Status codes 7400 and 7401 end the process; 907135003 restarts init, with no
                    // limit on how many times it repeats.
                    if (apiCode == 7400 || apiCode == 7401) {
                        System.exit(0);
                    }
                    if (apiCode == 907135003) {
                        /*初始化异常，游戏重新初始化*/
                        init(activity,sdk);
                    }
                }
            }
        });
    }

    public void loginHuaWei(Activity activity, SDK sdk) {
        if(!isTryConnectToHW){
            Intent signInIntent = HuaweiIdAuthManager.getService(activity, new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).setAuthorizationCode().createParams()).getSignInIntent();
            // This request code must match the 8888 check in authActivityResultCallback, or the
            // sign-in result is never handled.
            activity.startActivityForResult(signInIntent, 8888);
        }
    }

    public void authActivityResultCallback(final Activity activity, int requestCode, int resultCode, @Nullable Intent data) {
        // 通过在onActivityResult()中定义8888常量，获取8888请求的返回值
        if (requestCode == 8888) {
            // The parsed sign-in result is discarded; the player is read from PlayersClient
            // instead.
            HuaweiIdAuthManager.parseAuthResultFromIntent(data);

            final PlayersClient client = Games.getPlayersClient(activity);

            Task<Player> task = client.getGamePlayer(true);

            task.addOnSuccessListener(new OnSuccessListener<Player>() {
                    @Override
                    public void onSuccess(Player player) {
                        Task<PlayerExtraInfo> task2 = client.getPlayerExtraInfo(null);
                        task2.addOnSuccessListener(new OnSuccessListener<PlayerExtraInfo>() {
                            @Override
                            public void onSuccess(PlayerExtraInfo playerExtraInfo) {

                                // Example: real-name true and adult false gives 1, so only a
                                // game-begin event is sent; real-name false gives 0 and an adult
                                // gives 2, and both of these post to the server.
                                int isRealNameAuth = parseIsAdultValue(playerExtraInfo.getIsRealName(), playerExtraInfo.getIsAdult());
                                if (isRealNameAuth == 1) {
                                    playerId = player.getPlayerId();
                                    submitLoginEvent(client, player.getPlayerId());
                                }else{
                                    Log.d(HUA_WEI_LOG_TAG, "HMSAgent.Game.onResult userData.getIsAuth() == " + isRealNameAuth);
                                    // A new OkHttpClient is created per login; the request is a
                                    // form-encoded POST to SERVER_URL plus the login path,
                                    // carrying the player's timestamp, signatures and open ID.
                                    OkHttpClient okHttpClient = new OkHttpClient();
                                    StringBuffer sb = new StringBuffer();
                                    sb.append(GameData.SERVER_URL).append("/tank-huawei-mobile/api/login");
                                    FormBody requestBody = new FormBody.Builder()
                                            .add("hasAdult", String.valueOf(isRealNameAuth))
                                            .add("ts",player.getSignTs())
                                            .add("playerId",player.getPlayerId())
                                            .add("playerLevel",String.valueOf(player.getLevel()))
                                            .add("playerSSign",player.getPlayerSign())
                                            .add("game","tank")
                                            .add("channel","huawei")
                                            .add("openId",player.getOpenId())
                                            .add("openIdSign",player.getOpenIdSign())
                                            .build();

                                    Log.d(HUA_WEI_LOG_TAG, sb.toString());
                                    LogUtils.sendLogToServer(LogUtils.LOG_SEND_GET_USER_DETAIL_REQUEST + " url:" + sb.toString());
                                    final Request request = new Request.Builder().url(sb.toString()).post(requestBody).build();
                                    Call call = okHttpClient.newCall(request);
                                    // OkHttp runs these callbacks on a background thread; a
                                    // failure is only logged, so no SDK login happens.
                                    call.enqueue(new Callback() {
                                        @Override
                                        public void onFailure(Call call, final IOException e) {
                                            LogUtils.sendLogToServer(LogUtils.LOG_GET_USER_DETAIL_FAILED + " error:" + e.getMessage());
                                            Log.d(HUA_WEI_LOG_TAG, e.getMessage());
                                        }

                                        @Override
                                        public void onResponse(Call call, final Response response) throws IOException {
                                            // The body can be read only once, so it is kept in a
                                            // local string for logging and parsing.
                                            final String string = response.body().string();
                                            LogUtils.sendLogToServer(LogUtils.LOG_GET_USER_DETAIL_SUCCESS + " data:" + string);
                                            JSONObject jsonObject = null;
                                            try {
                                                jsonObject = new JSONObject(string);
                                                // getString throws JSONException when "data" is
                                                // absent or the body is not JSON; then SDK.login is
                                                // skipped and the player ID is not saved.
                                                ChinaLoginDataStr = jsonObject.getString("data");
                                                Log.d(HUA_WEI_LOG_TAG, "get user detail success:" + string);
                                                sdkInstance.login(ChinaLoginDataStr);
                                                SharedPreferences shared = mContext.getSharedPreferences(GameData.LOCAL_DATA_KEY, 0);
                                                SharedPreferences.Editor editor = shared.edit();
                                                // The Huawei player ID is saved under
                                                // GameData.LOCAL_DATA_KEY only after SDK.login has
                                                // been called; commit writes synchronously.
                                                editor.putString(GameData.LOCAL_DATA_KEY_HUAWEI_USER_ID, player.getPlayerId());
                                                editor.commit();

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }


                                        }
                                    });
                                }
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                if (e instanceof ApiException) {
                                    String msg = "rtnCode:" + ((ApiException) e).getStatusCode();
                                    Log.d(HUA_WEI_LOG_TAG, msg);

                                }
                            }
                        });


                        Log.i(HUA_WEI_LOG_TAG, "getPlayerInfo Success, player info: " + player.toString());
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if (e instanceof ApiException) {
                            Log.e(HUA_WEI_LOG_TAG, "getPlayerInfo failed, status: " + ((ApiException) e).getStatusCode());
                        }
                    }
                });
        }
    }


    public void submitLoginEvent(PlayersClient client, String playerId) {
        // Each GAMEBEGIN event gets a fresh random UUID as its second argument; the reply is
        // expected to be JSON with a transactionId.
        client.submitPlayerEvent(playerId, UUID.randomUUID().toString(), "GAMEBEGIN")
                .addOnSuccessListener(new OnSuccessListener<String>() {
                    @Override
                    public void onSuccess(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // A reply that fails to parse is ignored, leaving transactionId
                            // unchanged.
                            transactionId = jsonObject.getString("transactionId");
                        } catch (JSONException e) {
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                            if (e instanceof ApiException) {
                            ApiException apiException = (ApiException) e;
                            String result = "rtnCode:" + apiException.getStatusCode();
                            int errorCode = apiException.getStatusCode();
                                // Codes 7022, 7002 and 7006 are only logged, and no other failure
                                // is reported; nothing is retried.
                                if (errorCode == 7022) {
                                    Log.d(HUA_WEI_LOG_TAG, "该玩家已经成年或者未实名认证，此时不需要上报进入游戏事件");
                                } else if (errorCode == 7002 || errorCode == 7006) {
                                    Log.d(HUA_WEI_LOG_TAG, "均表示该帐号未在中国大陆注册，请直接放通，无需防沉迷监控");
                                }
                            }
                    }
                });
    }


    public void submitLogoutEvent(PlayersClient client) {
        // The end event reuses the playerId and transactionId stored by the login path; neither
        // success nor failure changes any state.
        client.submitPlayerEvent(playerId, transactionId, "GAMEEND")
                .addOnSuccessListener(new OnSuccessListener<String>() {
                    @Override
                    public void onSuccess(String s) {
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if (e instanceof ApiException) {
                            String result = "rtnCode:" + ((ApiException) e).getStatusCode();
                        }
                    }
                });
    }

    /**
     * 这个方法会根据实名和是否成年，返回三种状态之一。
     *
     * @return 0: 用户没有实名， 1：用户实名未成年 2：用户实名成年了
     */
    public static int parseIsAdultValue(boolean isRealName, boolean isAdult) {
        // isAdult is consulted only when isRealName is true, so (false, true) still yields 0.
        if (isRealName) {
            if (isAdult)
                /* 实名且成年的*/
                return 2;
            else
                /*实名未成年的*/
                return 1;
        }
        /*未实名*/
        return 0;
    }

    /**
     * Holds the activity through a WeakReference so a pending update check does not keep it
     * reachable; if it has been collected, no dialog is shown.
     */
    public static class UpdateCallBack implements CheckUpdateCallBack {
        public WeakReference<Activity> weakMainActivity;

        private UpdateCallBack(Activity activity) {
            weakMainActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void onUpdateInfo(Intent intent) {
            //Callback for getting detecting results.
            if (intent != null) {
                Activity activity = null;
                if (weakMainActivity != null && weakMainActivity.get() != null) {
                    activity = weakMainActivity.get();
                }
                // -9999 is the fallback when an extra is missing; it matches no branch, so nothing
                // happens.
                int status = intent.getIntExtra("status", -9999);
                int rtnCode = intent.getIntExtra("failcause", -9999);
                String info = intent.getStringExtra("failreason");
                Serializable serializable = intent.getSerializableExtra("updatesdk_update_info");
                Log.d(HUA_WEI_LOG_TAG,"update status" + status);
                // Only status 7 leads anywhere: the update dialog is shown from the serialized
                // upgrade info, with false as the third argument.
                if (status == 7) {
                    if(activity != null){
                        JosApps.getAppUpdateClient(activity).showUpdateDialog(activity, (ApkUpgradeInfo) serializable, false);
                    }

                }

            }
        }

        /**
         * Market install info and both store-error callbacks are accepted and ignored.
         */
        @Override
        public void onMarketInstallInfo(Intent intent) {

        }

        @Override
        public void onMarketStoreError(int responseCode) {

        }

        @Override
        public void onUpdateStoreError(int responseCode) {

        }
    }
    
}
