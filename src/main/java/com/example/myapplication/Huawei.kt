/*
 * Drives game sign-in against the HMS game services SDK and reports results through a
 * HuaweiLoginDelegate. initHuaWei stores the context, starts an app update check and runs init,
 * whose success sets isInit. beginToLogin then opens the sign-in activity with request code 8888,
 * and the host activity must pass its result to authActivityResultCallback. That method fetches
 * the player and extra info, turns them into an age value, and either submits a begin event or
 * posts the player's signed data to the login endpoint under GameData.SERVER_URL. playerId and
 * transactionId carry state from the begin event to submitLogoutEvent.
 */
package com.example.myapplication

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log

import com.huawei.hms.common.ApiException
import com.huawei.hms.jos.AppParams
import com.huawei.hms.jos.JosApps
import com.huawei.hms.jos.games.Games
import com.huawei.hms.jos.games.PlayersClient
import com.huawei.hms.support.account.request.AccountAuthParams
import com.huawei.hms.support.hwid.HuaweiIdAuthManager
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack

import huawei.delegate.HuaweiLoginDelegate

import java.io.IOException
import java.lang.ref.WeakReference
import java.util.UUID

import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import org.json.JSONException
import org.json.JSONObject

class Huawei {
    companion object {
        /**
         * Shared with the nested UpdateCallBack for its logging.
         */
        var HUA_WEI_LOG_TAG = "huaweiSDK"

        // 0: not real-name verified, 1: verified minor, 2: verified adult
        private fun parseIsAdultValue(isRealName: Boolean, isAdult: Boolean): Int {
            // Real-name status is checked first, so (false, true) gives 0 while (true, false)
            // gives 1.
            return if (isRealName) {
                if (isAdult) {
                    2
                } else {
                    1
                }
            } else {
                0
            }
        }
    }

    /**
     * Set only in initHuaWei; the HTTP path of authActivityResultCallback dereferences it with !!,
     * so initHuaWei must have run first.
     */
    var mContext: Context? = null
    /**
     * Assigned only after a successful login response; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var ChinaLoginDataStr: String
    var mdelegate: HuaweiLoginDelegate? = null
    /**
     * Becomes true only in init's success listener; beginToLogin uses it to choose between signing
     * in and initializing.
     */
    private var isInit = false
    private var isTryConnectToHW = false
    private var isPressLoginButton = false
    /**
     * Filled from the begin event's response and sent back by submitLogoutEvent; it stays empty
     * until a begin event succeeds.
     */
    private var transactionId = ""
    /**
     * Set only on the path where the age value is 1.
     */
    private var playerId = ""

    /**
     * With no delegate set, every ?. report call is skipped.
     */
    fun setDelegate(huaweiLoginDelegate: HuaweiLoginDelegate) {
        mdelegate = huaweiLoginDelegate
    }

    fun initHuaWei(activity: Activity) {
        mContext = activity
        JosApps.getAppUpdateClient(activity).checkAppUpdate(mContext, UpdateCallBack(activity))
        init(activity)
    }

    /**
     * When init has not finished, this only starts init. The success listener reports
     * onInitFinished and does not start sign-in, so a later call is needed to reach loginHuaWei.
     */
    fun beginToLogin(activity: Activity) {
        isPressLoginButton = true
        if (isInit) {
            loginHuaWei(activity)
        } else {
            init(activity)
        }
    }

    private fun init(activity: Activity) {
        val authParams = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME
        // The callback given to AppParams ends the process with System.exit(0).
        val task = JosApps.getJosAppsClient(activity).init(AppParams(authParams) { System.exit(0) })
        task.addOnSuccessListener {
            isInit = true
            mdelegate?.onInitFinished(0, "")
        }.addOnFailureListener {
            // Failures that are not ApiException are neither retried nor reported.
            if (it is ApiException) {
                val errorCode = it.statusCode
                // 7400 and 7401 end the process. 7018 and 907135003 start a fresh init, and the
                // current code is still reported below.
                if (errorCode == 7400 || errorCode == 7401) {
                    System.exit(0)
                }
                if (7400 == it.statusCode || 7018 == it.statusCode) {
                    init(activity)
                }

                if (errorCode == 907135003) {
                    init(activity)
                }

                // Reported for every ApiException failure, including ones that started a retry, so
                // the delegate can see a failure before the retry's own result.
                mdelegate?.onInitFinished(errorCode, "")
            }
        }
    }

    fun loginHuaWei(activity: Activity) {
        if (!isTryConnectToHW) {
            val authParams =
                HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME)
                    .setAuthorizationCode()
                    .createParams()
            val service = HuaweiIdAuthManager.getService(activity, authParams)
            // 8888 is the request code checked in authActivityResultCallback
            activity.startActivityForResult(service.signInIntent, 8888)
        }
    }

    /**
     * Other request codes are ignored. The result of parseAuthResultFromIntent is not used, and
     * the player lookup runs regardless of it.
     */
    fun authActivityResultCallback(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 8888) {
            HuaweiIdAuthManager.parseAuthResultFromIntent(data)

            val client = Games.getPlayersClient(activity)
            val getPlayerTask = client.getGamePlayer(true)
            getPlayerTask.addOnSuccessListener { player ->
                client.getPlayerExtraInfo(null).addOnSuccessListener { playerExtraInfo ->
                    val isAdultValue = parseIsAdultValue(playerExtraInfo.isRealName, playerExtraInfo.isAdult)
                    // Value 1 only records the player and submits a begin event, with no delegate
                    // callback. Values 0 and 2 go to the login server.
                    if (isAdultValue == 1) {
                        playerId = player.playerId
                        submitLoginEvent(client, player.playerId)
                    } else {
                        Log.d(HUA_WEI_LOG_TAG, "HMSAgent.Game.onResult userData.getIsAuth() == $isAdultValue")

                        val okHttpClient = OkHttpClient()
                        val packageManager = mContext!!.packageManager
                        val packageName = mContext!!.packageName
                        val packageInfo = packageManager.getPackageInfo(packageName, 0)
                        val versionCode = packageInfo.versionCode
                        // Forwards the player's signature values (signTs, playerSign, openIdSign)
                        // with the ids and the installed version code.
                        val body: RequestBody = FormBody.Builder()
                                .add("hasAdult", isAdultValue.toString())
                                .add("ts", player.signTs)
                                .add("playerId", player.playerId)
                                .add("playerLevel", player.level.toString())
                                .add("playerSSign", player.playerSign)
                                .add("game", "tank")
                                .add("channel", "huawei")
                                .add("openId", player.openId)
                                .add("openIdSign", player.openIdSign)
                                .add("version_code", versionCode.toString())
                                .build()
                        // SERVER_URL is joined directly to the path, so a trailing slash in it
                        // produces a double slash.
                        val url = GameData.SERVER_URL + "/huawei-mobile/api/login_20240711"
                        Log.d(HUA_WEI_LOG_TAG, url)
                        val request: Request = Request.Builder()
                                .url(url)
                                .post(body)
                                .build()

                        // OkHttp runs these callbacks on its own background thread, so the
                        // delegate is called off the main thread.
                        okHttpClient.newCall(request).enqueue(object : Callback {
                            override fun onFailure(call: Call, ex: IOException) {
                                Log.d(HUA_WEI_LOG_TAG, ex.message ?: "")
                                // Network failures are reported with the fixed code -1 and the
                                // exception message.
                                mdelegate?.onLoginFailed(-1, ex.message ?: "")
                            }
                            override fun onResponse(call: Call, response: Response) {
                                val res = response.body!!.string()
                                // The body is parsed whatever the HTTP status; a body that is not
                                // JSON, or has no "data", ends in the catch and is reported as -1.
                                try {
                                    val json = JSONObject(res)
                                    val data = json.getString("data")
                                    ChinaLoginDataStr = data
                                    Log.d(HUA_WEI_LOG_TAG, "get user detail success")
                                    // commit writes the player id synchronously to the private
                                    // preferences file named by LOCAL_DATA_KEY before success is
                                    // reported.
                                    val editor = mContext!!.getSharedPreferences(GameData.LOCAL_DATA_KEY, Context.MODE_PRIVATE).edit()
                                    editor.putString(GameData.LOCAL_DATA_KEY_HUAWEI_USER_ID, player.playerId)
                                    editor.commit()
                                    mdelegate?.onLoginSuccessful(ChinaLoginDataStr)
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                    mdelegate?.onLoginFailed(-1, e.message ?: "")
                                }
                            }
                        })
                    }

                }.addOnFailureListener { error ->
                    if (error is ApiException) {
                        // A failed extra-info request ends the sign-in as failed, with its code.
                        val result = "rtnCode:" + error.statusCode
                        Log.d(HUA_WEI_LOG_TAG, result)
                        mdelegate?.onLoginFailed(error.statusCode, result)
                    }
                }

                // This runs as soon as the extra-info listeners are registered, before that
                // request completes.
                Log.i(HUA_WEI_LOG_TAG, "getPlayerInfo Success, player info: " + player.toString())
            }.addOnFailureListener { error ->
                if (error is ApiException) {
                    // HMS登录失败
                    mdelegate?.onLoginFailed(99999, "[1000]")
                    Log.e(HUA_WEI_LOG_TAG, "getPlayerInfo failed, status: " + error.statusCode)
                }
            }
        }
    }

    fun submitLoginEvent(client: PlayersClient, playerId: String?) {
        // Each begin event gets a new random id.
        val eventId = UUID.randomUUID().toString()
        client.submitPlayerEvent(playerId, eventId, "GAMEBEGIN").addOnSuccessListener { dataInfo ->
            try {
                val jsonObject = JSONObject(dataInfo)
                // If the response lacks "transactionId", the handler returns and the previous
                // value is kept.
                transactionId = jsonObject.getString("transactionId")
            } catch (e: JSONException) {
                return@addOnSuccessListener
            }
        }.addOnFailureListener { error ->
            if (error is ApiException) {
                val result = "rtnCode:" + error.statusCode
                if (error.statusCode == 7022) {
                    // 该玩家已经成年或者未实名认证，此时不需要上报进入游戏事件
                    Log.d(HUA_WEI_LOG_TAG, "该玩家已经成年或者未实名认证，此时不需要上报进入游戏事件")
                    return@addOnFailureListener
                } else if (error.statusCode == 7002 || error.statusCode == 7006) {
                    Log.d(HUA_WEI_LOG_TAG, "均表示该帐号未在中国大陆注册，请直接放通，无需防沉迷监控")
                }
            }
        }
    }

    fun submitLogoutEvent(client: PlayersClient) {
        // The end event reuses the stored transactionId as its id. Both values are empty unless
        // the begin path ran and succeeded.
        client.submitPlayerEvent(playerId, transactionId, "GAMEEND").addOnSuccessListener {
        }.addOnFailureListener { error ->
            if (error is ApiException) {
                val result = "rtnCode:" + error.statusCode
            }
        }
    }

    /**
     * The activity is held weakly, so a pending update check does not keep it reachable.
     */
    class UpdateCallBack(apiActivity: Activity): CheckUpdateCallBack {
        private val weakMainActivity = WeakReference<Activity>(apiActivity)

        override fun onUpdateInfo(intent: Intent) {
            var activity: Activity? = null

            // If the activity has been collected, activity stays null and no dialog is shown.
            if (null != weakMainActivity && null != weakMainActivity.get()) {
                activity = weakMainActivity.get()
            }
            // -9999 is the value used when the intent has no "status" extra.
            val status = intent.getIntExtra("status", -9999)
            intent.getIntExtra("failcause", -9999)
            intent.getStringExtra("failreason")
            val info = intent.getSerializableExtra("updatesdk_update_info")
            Log.d(HUA_WEI_LOG_TAG, "update status" + status)
            // status 7: an update is available
            if (status == 7) {
                if (activity != null) {
                    // A null info passes the cast, while an extra of another type would throw
                    // ClassCastException.
                    JosApps.getAppUpdateClient(activity).showUpdateDialog(activity, info as ApkUpgradeInfo?, false)
                }
            }
        }

        /**
         * The market and store callbacks are empty, so those errors produce no log or delegate
         * report.
         */
        override fun onMarketInstallInfo(intent: Intent) {}

        override fun onMarketStoreError(responseCode: Int) {

        }

        override fun onUpdateStoreError(responseCode: Int) {

        }
    }

}
