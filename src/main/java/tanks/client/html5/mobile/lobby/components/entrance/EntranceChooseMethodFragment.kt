/*
 * Shows the entrance screen where the user picks a login method.
 * ChinaSDKService.isUseChinaEntrance selects either a single China SDK login button or the
 * standard Google, Facebook, VK and password buttons. Construction dispatches navigation resets.
 * onCreateView finds the views, configures one path, routes the password button to LoginByPassword
 * and sets the background. Standard social buttons hide the choices when clicked, and onResume
 * shows them again unless ChinaSDKService.isActive. onActivityResult forwards every result to the
 * Google and Facebook helpers.
 */
package tanks.client.html5.mobile.lobby.components.entrance

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.minofen.redux.RState
import projects.tanks.android.sdk.impl.ChinaSDKService
import tanks.client.android.ui.components.CornerButton
import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.extension.visibleOrGone
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.entrance.networks.LoginByFacebookAccount
import tanks.client.html5.mobile.lobby.components.entrance.networks.LoginByGoogleAccount
import tanks.client.html5.mobile.lobby.components.entrance.networks.LoginByVKAccount
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.entrance.EntranceHashStorage
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.section.BackgroundActions
import java.util.Locale

/**
 * The state mapper ignores its inputs and always yields the LoginState singleton, so the store
 * never passes this fragment any data.
 */
class EntranceChooseMethodFragment() : ConnectedFragment<EntranceChooseMethodFragment.LoginState>({ _, _ -> LoginState }) {

    // Fieldless singleton state.
    object LoginState : RState

    // View fields are assigned in onCreateView before either configure method runs, and both
    // methods read them.
    lateinit var googleButton: View
    lateinit var toLoginButton: CornerButton
    lateinit var facebookButton: View
    lateinit var vkButton: View
    lateinit var chinaSDKLoginButton: View
    lateinit var entranceDescription: TextView
    lateinit var age12plusIcon: View
    // Assigned only by configureStandardLoginMethods.
    lateinit var loginByGoogleAccount: LoginByGoogleAccount
    lateinit var loginByFacebookAccount: LoginByFacebookAccount

    // Left empty because the state never changes.
    override fun onChange(state: LoginState, oldState: LoginState?) {

    }

    // Runs when the fragment object is constructed, before any view exists. The back stack is
    // reset first, then back navigation is disabled.
    init {
        store.dispatch(NavigationActions.ResetBackStack)
        store.dispatch(NavigationActions.DisableBack)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.entrance_choose_method_fragment, container, false).apply {
                googleButton = findViewById(R.id.google_login_button)
                toLoginButton = findViewById(R.id.entrance_choose_login_by_password_button)
                facebookButton = findViewById(R.id.facebook_login_button)
                vkButton = findViewById(R.id.vk_login_button)
                chinaSDKLoginButton = findViewById(R.id.china_sdk_login_button)
                entranceDescription = findViewById(R.id.entrance_description)
                age12plusIcon = findViewById(R.id.age12plus)

                // Exactly one path is configured. Clicks on its buttons are wired inside the
                // chosen method, and the password button is wired after it.
                if (ChinaSDKService.isUseChinaEntrance) {
                    configureChinaSDKMethods()
                } else {
                    configureStandardLoginMethods()
                }

                toLoginButton.setOnClickListener {
                    store.dispatch(NavigationActions.GoTo(NavigationRoot.Entrance.LoginByPassword))
                }

                store.dispatch(BackgroundActions.SetBackground(R.drawable.system_dialog_background))
            }


    // Hides every standard control, including the description. It then fills the China button's
    // image and text from ChinaSDKService, and shows the description only when the SDK supplies a
    // non-null one.
    private fun configureChinaSDKMethods() {
        googleButton.nonDisplay()
        facebookButton.nonDisplay()
        vkButton.nonDisplay()
        toLoginButton.nonDisplay()
        entranceDescription.nonDisplay()

        chinaSDKLoginButton.findViewById<ImageView>(R.id.china_logo).setImageDrawable(ChinaSDKService.loginButtonImage)
        chinaSDKLoginButton.findViewById<AppCompatTextView>(R.id.china_button).setText(ChinaSDKService.loginButtonText)

        ChinaSDKService.entranceDescription?.let {
            entranceDescription.setText(it)
            entranceDescription.show()
        }

        // Example: disableFirstAutoEntrance true and a stored entrance hash present means login
        // starts during onCreateView, and the China button gets no click listener.
        val shouldLoginOnStart = store.state.entranceState.disableFirstAutoEntrance && EntranceHashStorage.hasEntranceHash()

        if (shouldLoginOnStart) {
            ChinaSDKService.onLoginButtonClick()
        } else {
            chinaSDKLoginButton.setOnClickListener {
                ChinaSDKService.onLoginButtonClick()
            }
        }

        // The age icon is shown only on the China path.
        age12plusIcon.show()
        age12plusIcon.setOnClickListener {
            // Opens AGE_WARN only when no dialog is showing, so a tap while a dialog is visible
            // does nothing.
            if (store.state.dialogState.isHide) {
                store.dispatch(DialogActions.Show(DialogType.AGE_WARN))
            }
        }
    }

    // The helpers get this fragment and onError, so sign-in failures come back to
    // showErrorSigningDialog.
    private fun configureStandardLoginMethods() {
        chinaSDKLoginButton.nonDisplay()

        loginByGoogleAccount = LoginByGoogleAccount(this, ::onError)
        loginByFacebookAccount = LoginByFacebookAccount(this, ::onError)

        googleButton.setOnClickListener {
            hideAll()
            // enter may return null; then no activity starts and the buttons stay hidden until
            // onResume calls showAll.
            val intent = loginByGoogleAccount.enter()
            intent?.let {
                // RC_SIGN_IN tags the request so the Google helper can match its result in
                // onActivityResult.
                startActivityForResult(it, LoginByGoogleAccount.RC_SIGN_IN)
            }
        }

        facebookButton.setOnClickListener {
            hideAll()
            loginByFacebookAccount.enter()
        }

        val context = requireContext()
        // An inactive VK login gets no listener and is removed from the layout.
        if (LoginByVKAccount.isActive(context)) {
            vkButton.setOnClickListener {
                hideAll()
                LoginByVKAccount.enter(requireActivity())
            }
        } else {
            vkButton.nonDisplay()
        }

    }

    // Public so it can be passed as a function reference to both login helpers.
    fun onError() {
        val context = requireContext()
        showErrorSigningDialog(context)
    }

    // Facebook is restored only when the default locale's country is not RU, and VK visibility is
    // recomputed from isActive.
    private fun showAll() {
        googleButton.show()
        toLoginButton.show()
        if ("RU" != Locale.getDefault().country) {
            facebookButton.show()
        }
        vkButton.visibleOrGone(LoginByVKAccount.isActive(requireContext()))
    }

    // Hides the four standard controls but leaves the China button untouched.
    private fun hideAll() {
        googleButton.nonDisplay()
        toLoginButton.nonDisplay()
        facebookButton.nonDisplay()
        vkButton.nonDisplay()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result goes to both helpers regardless of request code.
        loginByFacebookAccount.onActivityResult(requestCode, resultCode, data)
        loginByGoogleAccount.onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()

        Log.e("login", "Resume")
        // This branch checks isActive, not isUseChinaEntrance.
        if (ChinaSDKService.isActive) {
            ChinaSDKService.resumeLoginForm()
        } else {
            showAll()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
