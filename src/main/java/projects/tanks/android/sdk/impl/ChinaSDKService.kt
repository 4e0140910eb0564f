/*
 * Holds the callbacks and texts that the host app registers, and passes the SDK interface's calls
 * on to them. The configure and set methods store lambdas in lateinit or nullable fields. The
 * entry points later invoke them, so reading a lateinit field before it is set throws
 * UninitializedPropertyAccessException. init installs the default EULA and privacy text, stores
 * the version code for billing, and runs the entry-point function only when active. setStub swaps
 * the callbacks for ones that just toast and log their name.
 */
package projects.tanks.android.sdk.impl

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import projects.tanks.android.sdk.ActivityListener
import projects.tanks.android.sdk.BillingCallback
import projects.tanks.android.sdk.BillingManager
import projects.tanks.android.sdk.R
import projects.tanks.android.sdk.SDK
import projects.tanks.android.sdk.UserInformationListener

object ChinaSDKService : SDK {
  /**
   * addActivityListener appends to this object's listeners collection.
   */
  val activityListeners = ActivityListeners()

  private lateinit var onResumeLoginForm: () -> Unit
  // Ignores repeated login button presses until the login form is resumed
  private var alreadyPressToLoginButton = false

  override fun addActivityListener(activityListener: ActivityListener) {
    activityListeners.listeners += activityListener
  }

  private lateinit var loginButtonText: String
  private lateinit var loginButtonImage: Drawable
  private lateinit var onUserPressLoginButton: () -> Unit
  private lateinit var onUserLogin: () -> Unit
  private var userTryLogout: (() -> Unit)? = null

  /**
   * Must run before onLoginButtonClick, onUserLogin or resumeLoginForm, unless setStub ran
   * instead, because those read fields that only this method or setStub assigns.
   */
  override fun configureLogin(
    loginButtonText: String,
    loginButtonImage: Drawable,
    onResumeLoginForm: () -> Unit,
    onUserPressLoginButton: () -> Unit,
    onUserLogin: (() -> Unit),
    userTryLogout: (() -> Unit)
  ) {
    this.loginButtonText = loginButtonText
    this.loginButtonImage = loginButtonImage

    this.onUserPressLoginButton = onUserPressLoginButton
    this.onUserLogin = onUserLogin
    this.userTryLogout = userTryLogout

    this.onResumeLoginForm = onResumeLoginForm
  }

  private var entranceDescription: String? = null

  override fun configureEntranceDescription(
    entranceDescription: String
  ) {
    this.entranceDescription = entranceDescription
  }

  /**
   * billingManager reads both this and versionCode, so configureBilling and init must both come
   * before it.
   */
  private lateinit var billingManagerFactory: (BillingCallback, String) -> BillingManager

  override fun configureBilling(
    billingFactory: (BillingCallback, appVersionString: String) -> BillingManager
  ) {
    this.billingManagerFactory = billingFactory
  }

  private lateinit var loginHandler: (data: String) -> Unit

  override fun login(data: String) {
    loginHandler.invoke(data)
  }

  override fun onUserLogin() {
    onUserLogin.invoke()
  }

  private var onUserConfirmLogout: (() -> Unit)? = null
  private var onUserCancelLogout: (() -> Unit)? = null

  /**
   * Stores the confirm and cancel callbacks before invoking userTryLogout, so the prompt it shows
   * can answer through userConfirmLogout or userCancelLogout. If userTryLogout is null, the
   * callbacks are still stored but no prompt runs.
   */
  override fun onUserTryLogout(
    onUserConfirmLogout: () -> Unit,
    onUserCancelLogout: () -> Unit
  ) {
    this.onUserConfirmLogout = onUserConfirmLogout
    this.onUserCancelLogout = onUserCancelLogout
    userTryLogout?.invoke()
  }

  fun setLoginHandler(loginHandler: (data: String) -> Unit) {
    this.loginHandler = loginHandler
  }

  /**
   * Two presses before resumeLoginForm run onUserPressLoginButton once. The second press sees the
   * flag already true and is dropped.
   */
  fun onLoginButtonClick() {
    if (alreadyPressToLoginButton.not()) {
      alreadyPressToLoginButton = true
      onUserPressLoginButton.invoke()
    }
  }

  private lateinit var initEnterPointFunction: (Activity) -> Unit
  // Read both as a property and as isActive()/setActive(); the JVM names keep the two apart.
  @get:JvmName("isActiveFlag") @set:JvmName("setActiveFlag")
  var isActive: Boolean = false
  fun isActive(): Boolean = isActive
  fun setActive(active: Boolean) { isActive = active }
  /**
   * The getter ANDs the stored value with isActive. With the default true and isActive false it
   * reads false, and after setStub stores false it stays false even once active.
   */
  var isUseChinaBilling: Boolean = true
    get() = isActive && field
  var isUseChinaEntrance: Boolean = true
    get() = isActive && field

  fun onInit(initEnterPointFunction: (Activity) -> Unit) {
    this.initEnterPointFunction = initEnterPointFunction
  }

  private lateinit var onBundlesInitFunction: () -> Unit

  fun setOnBundlesInitHandler(handler: () -> Unit) {
    this.onBundlesInitFunction = handler
  }

  private lateinit var versionCode: String

  /**
   * setDefaultValues always replaces the EULA and privacy factories. Any configureEulaText or
   * configurePrivacyText call made before init is lost, so custom text has to be set afterwards.
   */
  fun init(
    activity: Activity,
    versionCode: String
  ) {
    setDefaultValues(activity)
    this.versionCode = versionCode
    if (isActive) {
      initEnterPointFunction.invoke(activity)
    }
  }

  fun billingManager(callback: BillingCallback): BillingManager {
    // The version code stored by init is passed as the factory's appVersionString argument.
    return billingManagerFactory.invoke(callback, versionCode)
  }

  private lateinit var eulaTextFactory: () -> String
  private lateinit var privacyTextFactory: () -> String

  override fun configureEulaText(eulaTextFactory: () -> String) {
    this.eulaTextFactory = eulaTextFactory
  }

  override fun configurePrivacyText(privacyTextFactory: () -> String) {
    this.privacyTextFactory = privacyTextFactory
  }

  override fun getEulaText(): String = eulaTextFactory.invoke()

  override fun getPrivacyText(): String = privacyTextFactory.invoke()

  override fun getLoginButtonImage(): Drawable = loginButtonImage

  override fun getLoginButtonText(): String = loginButtonText

  override fun getEntranceDescription(): String? = entranceDescription

  override fun userCancelLogout() {
    onUserCancelLogout?.invoke()
  }

  override fun userConfirmLogout() {
    onUserConfirmLogout?.invoke()
  }

  fun onBundlesInit() {
    // While inactive, the handler is never read, so it may be left unset without an exception.
    if (isActive) {
      onBundlesInitFunction.invoke()
    }
  }

  var userInformationListener: UserInformationListener? = null

  override fun configureUserInformation(listener: UserInformationListener) {
    this.userInformationListener = listener
  }

  fun resumeLoginForm() {
    // Clearing the flag first lets the next login button press go through again.
    alreadyPressToLoginButton = false
    onResumeLoginForm.invoke()
  }

  /**
   * The handler takes a no-argument function. It is stored and returned unchanged, and passing
   * null clears it.
   */
  private var requestApplicationExitHandler: (((() -> Unit) -> Unit))? = null

  override fun configureOnRequestApplicationExit(handler: ((() -> Unit) -> Unit)?) {
    this.requestApplicationExitHandler = handler
  }

  override fun getOnRequestApplicationExit(): (((() -> Unit) -> Unit))? {
    return requestApplicationExitHandler
  }

  private fun setDefaultValues(activity: Activity) {
    // Each factory keeps the activity and looks the string up again on every getEulaText or
    // getPrivacyText call.
    configurePrivacyText(privacyTextFactory = {activity.getString(R.string.china_privacy)})
    configureEulaText(eulaTextFactory = {activity.getString(R.string.china_eula)})
  }

  /**
   * After this call, every entry point it covers only shows and logs its own name. It also stores
   * false for both China flags.
   */
  fun setStub(context: Context) {
    isUseChinaBilling = false
    isUseChinaEntrance = false

    initEnterPointFunction = { logData(context, "initEnterPoint") }
    onBundlesInitFunction = { logData(context, "onBundlesInitHandler") }

    onUserPressLoginButton = { logData(context, "userPressLoginButton") }
    onUserLogin = { logData(context, "userLogin") }
    loginHandler = { logData(context, "loginHandler data=$it") }
    onResumeLoginForm = { logData(context, "resumeLoginForm") }
    userTryLogout = { logData(context, "userTryLogout") }
    onUserConfirmLogout = { logData(context, "onUserConfirmLogout") }
  }

  /**
   * The toast is posted to the main looper, so it appears later; the log line is written at once,
   * tagged with the simple class name.
   */
  private fun logData(context: Context, value: String) {
    // The bundles' init calls its handler off the main thread, where no toast can be made.
    Handler(Looper.getMainLooper()).post { Toast.makeText(context, value, Toast.LENGTH_SHORT).show() }
    Log.i(ChinaSDKService::class.simpleName, value)
  }

}
