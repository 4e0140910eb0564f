/*
 * Shows a form for entering a six-character two-factor code and keeps it in step with the store's
 * loginByPassword slice. onChange mirrors the validation flag onto the error text and input
 * indicator. The click handler dispatches a login action, counting attempts and locking the form
 * for a minute after ten. A half-second timer clears the error once the typed code differs from
 * the stored one. Views and the timer are rebuilt with each view, and the typed code is saved to
 * the store on destroy.
 */
package tanks.client.html5.mobile.lobby.components.entrance

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.minofen.redux.RState

import java.util.Timer
import java.util.TimerTask

import tanks.client.android.ui.components.CornerButton
import tanks.client.android.ui.components.showErrorIndicator
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.entrance.LoginByPasswordAction
import tanks.client.lobby.redux.navigation.NavigationActions

class Login2FaFragment() : ConnectedFragment<Login2FaFragment.LoginState>({ store, prevState -> mapStore(store, prevState)  }) {

    lateinit var passwordInput: TextView
    lateinit var loginButton: CornerButton
    lateinit var errorMessage: TextView
    // Counts login actions sent since creation or the last unlock; once it reaches 10, the next
    // valid click locks the form instead of sending.
    var requestsNumber: Byte = 0
    // Only the first onChange copies the stored code into the field, so later state updates do not
    // overwrite what the user is typing.
    var firstInit = true
    // A var, because a cancelled java.util.Timer rejects new tasks and has to be replaced.
    var timer = Timer()
    private val blockHandler = Handler(Looper.getMainLooper())

    data class LoginState(
        val password2FA: String,
        val validationPassword2FA:Boolean,
        val entranceViaExternalPartners:Boolean

    ) : RState

    // Runs at construction, before any view exists, so it touches only the store.
    init {
        store.dispatch(LoginByPasswordAction.ResetStatus)
        store.dispatch(NavigationActions.EnableBack)
    }


    // Relies on onCreateView having assigned the lateinit views; reading them earlier throws.
    override fun onChange(state: LoginState, oldState: LoginState?) {
        if (firstInit) {
            passwordInput.setText(state.password2FA)
        }
        this.firstInit = false
        if(!state.validationPassword2FA){
            errorMessage.visibility=View.VISIBLE
            showErrorIndicator(passwordInput, true)

        }else {

            errorMessage.visibility = View.INVISIBLE
            loginButton.visibility = View.VISIBLE
            showErrorIndicator(passwordInput, false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The typed code goes to the store, so a recreated fragment restores it on its first
        // onChange.
        val password2FA= passwordInput.text.toString()
        store.dispatch(LoginByPasswordAction.SetPassword2FA(password2FA))
        timer.cancel()
        // The unblock callback would otherwise keep this fragment alive for up to a minute.
        blockHandler.removeCallbacksAndMessages(null)


    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.entrance_login_2fa, container, false)
        passwordInput = view.findViewById(R.id.input_by_2fa_code)
        // Together with the length check below, this means only exactly six characters are sent.
        passwordInput.filters = arrayOf(InputFilter.LengthFilter(6))
        errorMessage = view.findViewById(R.id.entrance_login_user_not_found_error)
        loginButton = view.findViewById(R.id.entrance_login_to_user_enter_to_game)

        loginButton.setOnClickListener {
            val passwordInput = this.passwordInput.text.toString()
            // The code is stored before it is marked invalid, so the poller sees no difference and
            // keeps the error until the text changes.
            store.dispatch(LoginByPasswordAction.SetPassword2FA(passwordInput))
          if(passwordInput.length<6){
              store.dispatch(LoginByPasswordAction.ValidationPassword2FA(false))

            }else
                if (requestsNumber >= 10) {
                    blockLogin()
                } else {
                    if(state.entranceViaExternalPartners) {
                        store.dispatch(LoginByPasswordAction.ExternalPartnersLogin2FA(passwordInput))
                    }
                    else
                        store.dispatch(LoginByPasswordAction.Login2FA(passwordInput))
                    requestsNumber++
            }
        }

        // Clears the validation error once the entered code changes
         timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                // Timer tasks run off the main thread, so the view work is posted to the UI
                // thread; with no attached activity the tick does nothing.
                lifecycleActivity?.runOnUiThread {
                          val state = store.state.loginByPassword
                if(!state.validationPassword2FA) {
                    val password2FA = passwordInput.text.toString()
                    if (state.password2FA != password2FA) {
                        store.dispatch(LoginByPasswordAction.SetPassword2FA(password2FA))
                         store.dispatch(LoginByPasswordAction.ValidationPassword2FA(true))
                    }
                }
                }
            }
        }, 0, 500)


        return view
    }

    // Disables input for a minute after too many attempts
    private fun blockLogin() {
        passwordInput.isEnabled = false;
        loginButton.enable = false
        passwordInput.setText("")
        // Unlocks after 60 * 1000 = 60000 ms and resets the counter, allowing ten more attempts.
        blockHandler.postDelayed(Runnable {
            passwordInput.isEnabled = true;
            loginButton.enable = true
            requestsNumber = 0

        }, 60 * 1000)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The next view creation schedules its own polling task on a fresh timer.
        timer.cancel()
        timer = Timer()
    }
}
