/*
 * Runs the launch screen. It hides the system bars and shows a license panel in a WebView until
 * the user accepts, and that choice is remembered in shared preferences. When the login button is
 * pressed, it logs in through the Huawei object. On success it starts MainActivity with the token
 * and finishes. A press made before SDK init completes is recorded in isNeedLogin, and
 * onInitFinished then performs the login. The activity is stored in CurrentLaunchActivityStorage
 * first, and the delegate callbacks read it from there.
 */
package com.example.myapplication

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

import com.huawei.hms.jos.JosApps
import com.huawei.hms.jos.games.Games

import huawei.delegate.HuaweiLoginDelegate

class LaunchActivity : Activity() {

    /**
     * Set true only in onInitFinished; until then login presses are deferred and the lifecycle
     * float-window calls are skipped.
     */
    private var huaweiIsInited = false
    val huawei = Huawei()
    /**
     * Set when the login button is pressed before init finishes; onInitFinished reads it to run
     * the deferred login.
     */
    private var isNeedLogin = false
    /**
     * Lazily yields this activity itself; it is used as the context of the reject-confirmation
     * dialog.
     */
    val instance: LaunchActivity by lazy {
        this
    }

    /**
     * 侧边协议栏是否被打开
     */
    private var isClickFitAge = false

    var progressBar: ProgressDialog? = null
    private var mContext: Context? = null

    override fun onCreate( savedInstanceState: Bundle? ) {
        super.onCreate(savedInstanceState)
        // Stored before anything else so the login delegate callbacks, which read the activity
        // from this holder, can reach it.
        CurrentLaunchActivityStorage.currentActivity = this@LaunchActivity
        // 隐藏状态栏和导航栏
        val windowInsetsController =
            WindowCompat.getInsetsController(window, window.decorView);
        windowInsetsController.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE;
        windowInsetsController.hide(WindowInsetsCompat
            .Type.systemBars());
        setContentView(R.layout.activity_launch)
        mContext = this@LaunchActivity
        // 如果游戏退出则退出程序
        if (GameData.isExit) {
            // Leaves the process when GameData.isExit is set, before any views or listeners are
            // wired.
            System.exit(0)
        }
        progressBar = ProgressDialog(mContext)
        // 侧边协议栏布局
        val flProtocol = findViewById<RelativeLayout>(R.id.flProtocol)
        // 进入游戏按钮(下面显示的按钮)
        val imgBtnLogin = findViewById<ImageButton>(R.id.imgBtnLogin)
        // 侧边栏中的退出按钮
        val btnBack = findViewById<Button>(R.id.btnBack)
        // 协议的网页(侧边栏里面)
        val wvProtocol = findViewById<WebView>(R.id.wvProtocol)

        // 简介界面的按钮布局(包括同意按钮和拒绝按钮)
        val llProtocolButtons = findViewById<LinearLayout>(R.id.llProtocolButtons)


        // 简介文字布局
        val rlReviewContent = findViewById<RelativeLayout>(R.id.rlReviewContent)
        // 提示文字---防沉迷+简介
        val textReview = findViewById<TextView>(R.id.textReview)
        val strHelp = getString(R.string.warnning)

        // 强制适龄按钮
        val btnFixAge = findViewById<ImageButton>(R.id.btnFixAge)

        // 获取屏幕密度
        val dm = resources.displayMetrics
        val dpi = dm.densityDpi


        // 给文字的大小和颜色赋值
        textReview.text = strHelp
        textReview.setTextColor(Color.WHITE)
        textReview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)

        // 通过上面的配置信息加载内容（显示简介）
        wvProtocol
            .settings.javaScriptEnabled = true
        wvProtocol
            .settings.domStorageEnabled = true

        wvProtocol.webChromeClient = WebChromeClient()
        val protocolWebViewClient = ProtocolWebViewClient()

        // The delegate gets the back button and the agree/reject bar so that page loads can toggle
        // them.
        protocolWebViewClient.setDelegate(ProtocolWebviewDelegateImpl(btnBack, llProtocolButtons))
        val prefs = getSharedPreferences(
            GameData.LOCAL_DATA_KEY,
            MODE_PRIVATE
        )
        val isAccpetLicense = prefs.getBoolean(
            GameData.LOCAL_DATA_KEY_IS_ACCEPT_LICENSE,
            false
        )
        // A license accepted earlier skips the protocol panel and shows the intro text; otherwise
        // the panel covers the screen until Accept is pressed.
        if (isAccpetLicense) {
            flProtocol.visibility =View.INVISIBLE
            rlReviewContent.visibility =View.VISIBLE
        } else {
            flProtocol.visibility =View.VISIBLE
            rlReviewContent.visibility =View.INVISIBLE
        }

        // 配置协议页面加载监听  
        wvProtocol.webViewClient = protocolWebViewClient
        // The random query value gives every load a distinct URL, alongside LOAD_NO_CACHE below.
        val url = "file:///android_asset/index.html?ran=" + Math.random()
        wvProtocol.loadUrl(url)
        isClickFitAge = false

        // 设置webview的背景色
        wvProtocol.setBackgroundColor(Color.rgb(238, 238, 238))
        val mWebSettings: WebSettings = wvProtocol.getSettings()

        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE)
        // 3. 拒绝协议
        findViewById<Button>(R.id.btnRejct).setOnClickListener(View.OnClickListener {
            // Confirm ends the process; the back choice only shows the login button again.
            AlertDialog(this@LaunchActivity.instance).builder()
                .setMsg("是否确认拒绝协议？拒绝后将无法继续游戏")
                .setPositiveButton("确定", View.OnClickListener { System.exit(0) })
                .setNegativeButton("返回",
                    View.OnClickListener { imgBtnLogin.visibility =View.VISIBLE }).show()
        })
        // 2. 同意协议
        findViewById<Button>(R.id.btnAccept).setOnClickListener(View.OnClickListener { // 防沉迷首页设置默认空白，防止侧边栏显示
            wvProtocol.loadUrl("")
            // 把防沉迷的遮板隐藏
            flProtocol.visibility =View.INVISIBLE
            // 底部默认显示隐私协议
            rlReviewContent.visibility =View.VISIBLE
            // 把用户同意了协议的信息存到本地
            val editor = getSharedPreferences(
                GameData.LOCAL_DATA_KEY,
                MODE_PRIVATE
            ).edit()
            editor.putBoolean(
                GameData.LOCAL_DATA_KEY_IS_ACCEPT_LICENSE, true
            )
            // commit writes synchronously, so the flag is stored before the handler returns and
            // the next launch reads it in the check above.
            editor.commit()
        })
        // 1. 正式进入(下方的登录按钮)
        imgBtnLogin.setOnClickListener( {
            // Shown before either branch; a delegate callback later dismisses it on success or
            // hides it on failure.
            progressBar!!.show()
            if(huaweiIsInited){
              huawei.loginHuaWei(CurrentLaunchActivityStorage.currentActivity!!)
            }else{
                // The SDK is not ready yet, so the request is remembered and onInitFinished
                // performs the login.
                isNeedLogin = true
            }
        })

        // 点击返回按钮,返回登录页面或者返回主页---外部
        btnBack.setOnClickListener(View.OnClickListener {
            // 防沉迷文本
            // 如果是侧边打开的
            if (isClickFitAge) {
                // When the panel was opened by the fit-age button, back closes it; otherwise back
                // steps the WebView history and restores the agree/reject bar.
                isClickFitAge = false
                flProtocol.visibility =View.INVISIBLE
            } else {
                // 隐私协议
                // 如果能后退
                if (wvProtocol.canGoBack()) {
                    btnBack.visibility =View.INVISIBLE
                    llProtocolButtons.visibility =View.VISIBLE
                    wvProtocol.goBack()
                }
            }
        })

        // 强制适龄
        btnFixAge.setOnClickListener(View.OnClickListener {
            // Marks the panel as opened from here so that the back button closes it instead of
            // navigating history.
            isClickFitAge = true
            flProtocol.visibility =View.VISIBLE
            val url = "file:///android_asset/ts.html?ran=" + Math.random()
            wvProtocol.loadUrl(url)
            btnBack.visibility =View.VISIBLE
            llProtocolButtons.visibility =View.INVISIBLE
        })


        // Not cancelable, so the dialog stays until a delegate callback removes it.
        progressBar!!.setMessage("登录中....")
        progressBar!!.setCancelable(false)

        // Registered before initHuaWei is called, so init and login results reach this delegate.
        huawei.setDelegate(object : HuaweiLoginDelegate {
            override fun onInitFinished(errCode: Int, errMsg: String) {
                // Marks the SDK ready whatever errCode says, then shows the float window and runs
                // a login deferred by an earlier button press.
                huaweiIsInited=true
                Games.getBuoyClient(CurrentLaunchActivityStorage.currentActivity)
                    .showFloatWindow()
                if(isNeedLogin){
                    huawei.loginHuaWei(CurrentLaunchActivityStorage.currentActivity!!)
                }
            }

            override fun onLoginSuccessful(token: String) {
                   // Posted with runOnUiThread because it hides the float window, starts an
                   // activity and dismisses the dialog.
                   this@LaunchActivity.runOnUiThread(Runnable {
                       Games.getBuoyClient(CurrentLaunchActivityStorage.currentActivity)
                           .hideFloatWindow()
                       val intent = Intent()
                       intent.putExtra("token", token)
                       intent.setClass(
                           CurrentLaunchActivityStorage.currentActivity!!,
                           MainActivity::class.java
                       )
                       // MainActivity receives the token under the "token" extra; finish follows,
                       // so this screen is removed after the switch.
                       startActivity(intent)
                       progressBar?.dismiss()
                       finish()
                   })
            }

            override fun onLoginFailed(errCode: Int, errMsg: String) {
                // The dialog is hidden for every failure; errCode 99999 then returns with no
                // toast, and any other code shows errMsg in a long toast.
                this@LaunchActivity.runOnUiThread { progressBar!!.hide() }

                if (errCode==99999){
                    return
                }else{
                    CurrentLaunchActivityStorage.currentActivity!!.runOnUiThread {
                        Toast.makeText(CurrentLaunchActivityStorage.currentActivity!!, "登录失败:[" + errMsg + "]", Toast.LENGTH_LONG).show()
                    }
                }
            }

        })
        // Starts SDK init; the result arrives in onInitFinished above.
        huawei.initHuaWei(this)

        // Checks for an app update, passing a Huawei.UpdateCallBack built with this activity.
        JosApps.getAppUpdateClient(this).checkAppUpdate(mContext, Huawei.UpdateCallBack(this))

    }

    /**
     * Shows the float window only once init has finished, and does nothing before that.
     */
    fun showFloatWindowNew() {
        if(huaweiIsInited){
            Games.getBuoyClient(this)
                .showFloatWindow()
        }
    }

    override fun onResume() {
        // The float window is shown while resumed and hidden in onPause, in both cases only after
        // init.
        if(huaweiIsInited){
        Games.getBuoyClient(this)
            .showFloatWindow()
        }
        super.onResume()
    }

    override fun onPause() {
        if(huaweiIsInited){
            Games.getBuoyClient(this)
                .hideFloatWindow()
        }
        super.onPause()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every activity result is forwarded to the Huawei object along with this activity.
        huawei.authActivityResultCallback(this, requestCode, resultCode, data)
    }


}
