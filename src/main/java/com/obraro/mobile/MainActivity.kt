/*
 * Hosts the app's single full-screen container and swaps its top-level fragment to follow the
 * navigation screen held in the redux store. The constructor lambda reduces each store state to a
 * State of screen, background drawable, video-ad flag and back-button flag. onChange receives each
 * new and old State pair. It redraws the background only when the drawable changes and replaces
 * the fragment only when the screen's root section differs from currentSection. onCreate sets up
 * ChinaSDKService and GameInitialization before super.onCreate and uses the store only after it.
 * The other lifecycle callbacks forward to ChinaSDKService.activityListeners, and back presses pop
 * a stacked fragment before navigating back.
 */
package com.obraro.mobile

import alternativa.ServiceDelegate
import alternativa.osgi.service.storage.getSharedPreferences
import alternativa.utils.ApplicationRestartUtils
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.minofen.redux.RState
import com.minofen.redux.model.ReduxToModelGateway
import java.util.Locale
import kotlin.reflect.KClass
import kotlin.reflect.full.isSubclassOf
import projects.tanks.android.sdk.impl.ChinaSDKService
import tanks.client.html5.mobile.hud.BattleFragment
import tanks.client.html5.mobile.lobby.components.UIActivityService
import tanks.client.html5.mobile.lobby.components.battleresult.BattleResultFragment
import tanks.client.html5.mobile.lobby.components.entrance.EntranceFragment
import tanks.client.html5.mobile.lobby.components.entrance.showErrorSigningDialog
import tanks.client.html5.mobile.lobby.components.entrance.networks.LoginByVKAccount
import tanks.client.html5.mobile.lobby.components.lobby.LobbyFragment
import tanks.client.html5.mobile.lobby.components.system.LoaderFragment
import tanks.client.html5.mobile.lobby.components.system.SystemMessageFragment
import tanks.client.html5.mobile.lobby.components.system.UpdateApplicationDialogFragment
import tanks.client.lobby.redux.FullScreenConnectedActivity
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.navigation.ScreenId
import tanks.client.lobby.redux.settings.NotificationsSettingsActions
import tanks.client.lobby.redux.shop.CreateGoogleBillingManager

// Maps the store state to the activity state
class MainActivity : FullScreenConnectedActivity<MainActivity.State>( FullScreenConnectedActivity@{ store, _ ->
    val newState = store.state

    /**
     * During the lobby tutorial, back is allowed only on the Home tab. Outside the tutorial it is
     * allowed on every screen; the entrance comes before the lobby, whose tutorial is not loaded yet.
     */
    val isHomeTabOrNotTutorial = newState.screen.current is NavigationRoot.Lobby.Home
            || newState.screen.current is NavigationRoot.Entrance
            || !newState.lobbyTutorialState.isTutorialInProgress()

    /**
     * This value becomes State.isBackButtonEnabled, which onBackPressed reads to decide whether
     * GoBack is dispatched.
     */
    val isLobbyBackButtonEnabled = isHomeTabOrNotTutorial

    /**
     * The arguments follow State's constructor order: screen, backgroundImage, isVideoAdsEnabled,
     * isBackButtonEnabled.
     */
    return@FullScreenConnectedActivity State(
        newState.screen.current,
        newState.background.resourceId,
        newState.videoAdvertisement.isEnabled(),
        isLobbyBackButtonEnabled
    )
}) {

    // Resolved through ServiceDelegate by class; navigation actions such as ResetBackStack and
    // GoBack go through this gateway, while other actions go to store.
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate(ReduxToModelGateway::class, null)
    // Root section whose fragment is currently shown. It starts null, so the first screen that
    // matches a section always replaces the content.
    private var currentSection: KClass<out ScreenId>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // A missing key reads as false, so the SDK stub is set up only when the preference was
        // explicitly stored as true.
        val isUsingChinaSdk = getSharedPreferences()
            .getBoolean("PRETEND_AS_CHINA_SETTING_KEY", false)
        if (isUsingChinaSdk) {
            ChinaSDKService.isActive = true
            ChinaSDKService.setStub(this)
        }
        // init runs only while isInitialized is false, so a recreated activity does not repeat it.
        if (!GameInitialization.isInitialized) {
            GameInitialization.init(this)
        }
        super.onCreate(savedInstanceState)
        if(isUsingChinaSdk) {
            store.dispatch(NotificationsSettingsActions.EnableNotifications(false))
        }
        // This tests ChinaSDKService.isActive rather than the local flag, so SDK init and the
        // created callback also run if isActive was set anywhere else.
        if(ChinaSDKService.isActive) {
            ChinaSDKService.init(this, "20230809")
            ChinaSDKService.activityListeners.onActivityCreated(this, savedInstanceState)
        }
        ApplicationRestartUtils.configure(applicationContext)
        UIActivityService.configure({ hideSystemUI() }, { hideSystemNavigationButtons() })
        setContentView(R.layout.main_activity)
        // Each creation clears the navigation back stack before any screen is shown.
        gateway.dispatch(NavigationActions.ResetBackStack)
        hideSystemNavigationButtons()
        // Hide the navigation buttons again once the system UI becomes visible
        window.decorView.setOnSystemUiVisibilityChangeListener {
            // A zero FULLSCREEN bit means the system bars became visible, so the navigation
            // buttons are hidden again.
            if ((it and View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                hideSystemNavigationButtons()
            }
        }
        store.dispatch(CreateGoogleBillingManager(this))
    }

    override fun attachBaseContext(base: Context) {
        // The locale is overridden only when developer features are on and the key holds a
        // non-blank name. For example, "fr" sets the default locale to Locale("fr") and wraps base
        // in a context with that configuration. A missing, null or blank value keeps base
        // unchanged.
        val context = if (BuildConfig.ENABLE_DEVELOPER_FEATURES) {
            val sp = base.getSharedPreferences()
            if (sp.contains("LANGUAGE_SETTING_KEY")) {
                val localeName = sp.getString("LANGUAGE_SETTING_KEY", "")
                if (localeName.isNullOrBlank()) {
                    base
                } else {
                    val config = Configuration(base.resources.configuration)
                    val locale = Locale(localeName)
                    Locale.setDefault(locale)
                    config.setLocale(locale)
                    Log.w(this::class.simpleName, "Set locale from settings. Locale=$locale")
                    base.createConfigurationContext(config)
                }
            } else {
                base
            }
        } else {
            base
        }
        super.attachBaseContext(context)
    }

    override fun onPause() {
        super.onPause()
        ChinaSDKService.activityListeners.onActivityPaused(this)
    }

    override fun onResume() {
        super.onResume()
        ChinaSDKService.activityListeners.onActivityResumed(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LoginByVKAccount.onActivityResult(requestCode, resultCode, data) {
            showErrorSigningDialog(this)
        }
        ChinaSDKService.activityListeners.onActivityResult(this, requestCode, resultCode, data)
    }

    override fun onRestart() {
        super.onRestart()
        ChinaSDKService.activityListeners.onActivityRestart(this)
    }

    // The first branch whose check succeeds wins. If the screen stays inside the same section, for
    // example moving between two Lobby subtypes, every check returns false and the current
    // fragment is kept.
    override fun onChange(newState: State, oldState: State?) {
        configureBackgroundImage(newState, oldState)
        when {
            checkAndStoreSection(newState.screen, NavigationRoot.System.Loader::class) -> setContent(LoaderFragment())
            checkAndStoreSection(newState.screen, NavigationRoot.System.Message::class) -> setContent(SystemMessageFragment())
            checkAndStoreSection(newState.screen, NavigationRoot.Entrance::class) -> setContent(EntranceFragment())
            checkAndStoreSection(newState.screen, NavigationRoot.System.UpdateApplicationDialog::class) -> setContent(UpdateApplicationDialogFragment())
            checkAndStoreSection(newState.screen, NavigationRoot.Battle::class) -> setContent(BattleFragment())
            checkAndStoreSection(newState.screen, NavigationRoot.Lobby::class) -> setContent(LobbyFragment())
            checkAndStoreSection(newState.screen, NavigationRoot.BattleResult::class) -> setContent(BattleResultFragment())
        }
    }

    // The background is applied on the first call, when oldState is null, and afterwards only when
    // the drawable id differs.
    private fun configureBackgroundImage(newState: State, oldState: State?) {
        val newBackground = newState.backgroundImage
        if (oldState == null || newBackground != oldState.backgroundImage) {
            findViewById<ConstraintLayout>(R.id.main_activity).setBackgroundResource(newBackground)
        }
    }

    // isSubclassOf also counts the class itself. The method returns true, and records type, only
    // when the screen belongs to type and type is not already current. A false result leaves
    // currentSection unchanged.
    private fun checkAndStoreSection(screen: ScreenId, type: KClass<out ScreenId>): Boolean {
        return if (screen::class.isSubclassOf(type) && currentSection != type) {
            currentSection = type
            true
        } else {
            false
        }
    }

    // After the replace is committed, any fragment left on the back stack over the previous screen
    // is popped.
    private fun setContent(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.full_screen_container, fragment).commit()
        supportFragmentManager.popBackStackImmediate()
    }

    override fun onDestroy() {
        // The keep-screen-on flag is cleared before super.onDestroy runs.
        window.clearFlags(FLAG_KEEP_SCREEN_ON)
        super.onDestroy()
        ChinaSDKService.activityListeners.onActivityDestroyed(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        ChinaSDKService.activityListeners.onNewIntent(this, intent)
    }

    override fun onStart() {
        super.onStart()
        ChinaSDKService.activityListeners.onActivityStarted(this)
    }

    override fun onBackPressed() {
        // A fragment put on the back stack over a screen (the FPS label's aim-assist settings) closes first.
        if (supportFragmentManager.popBackStackImmediate()) return
        // If the state disables back, for example during the lobby tutorial outside the Home tab,
        // the press is ignored.
        if (state.isBackButtonEnabled) {
            gateway.dispatch(NavigationActions.GoBack)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Regaining focus reapplies the hidden navigation buttons.
        if (hasFocus) {
            hideSystemNavigationButtons()
        }
    }

    // This is the projection compared in onChange. Only screen, backgroundImage and
    // isBackButtonEnabled are read in this activity.
    data class State(
        val screen: ScreenId,
        @DrawableRes val backgroundImage: Int,
        val isVideoAdsEnabled: Boolean,
        val isBackButtonEnabled: Boolean
    ) : RState
}
