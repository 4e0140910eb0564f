/*
 * Binds a login-by-password screen to a Redux-style store. mapStore copies the store's
 * loginByPassword slice into a LoginState, and onChange applies each state to the views: it fills
 * the inputs once, mirrors rememberMe, and switches between the error message and the checkbox and
 * button by status. Clicks dispatch login, remember-me and navigation actions. While a status
 * other than NONE is set, a 500 ms timer watches the inputs. The view fields are lateinit and set
 * in onCreateView, so onChange and onDestroy throw if they run before it.
 */
package tanks.client.html5.mobile.lobby.components.entrance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.minofen.redux.RState
import com.minofen.redux.Store

import java.util.Timer
import java.util.TimerTask

import tanks.client.android.ui.components.CheckBox
import tanks.client.android.ui.components.CornerButton
import tanks.client.android.ui.components.showErrorIndicator
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.entrance.LoginByPasswordFragment.LoginState
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.entrance.LoginByPasswordAction
import tanks.client.lobby.redux.entrance.LoginByPasswordStatus
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot

/**
 * prevState is ignored. The result holds only these four slice fields, so two LoginStates are
 * equal exactly when those fields match.
 */
fun mapStore(
        store: Store<TOState>,
        prevState: LoginState?
): LoginState {
    val state = store.state.loginByPassword

    return LoginState(
            login = state.login,
            password = state.password,
            rememberMe = state.rememberMe,
            status = state.status
    )
}

class LoginByPasswordFragment : ConnectedFragment<LoginState>(::mapStore) {
    lateinit var textInput: TextView
    lateinit var passwordInput: TextView
    lateinit var errorMessage: TextView
    lateinit var rememberMe : CheckBox
    lateinit var loginButton : CornerButton

    /**
     * The store's text is written into the inputs only on the first onChange. Later changes, such
     * as the timer's SetLogin, therefore never overwrite what the user is typing.
     */
    var firstInit = true

    /**
     * This is a var because a cancelled java.util.Timer cannot schedule again. onDestroyView swaps
     * in a new one.
     */
    var timer: Timer = Timer()

    /**
     * Runs at construction, before any view exists, so a status left over from an earlier screen
     * is cleared before the first onChange.
     */
    init {
        store.dispatch(LoginByPasswordAction.ResetStatus)
        store.dispatch(NavigationActions.EnableBack)
    }

    override fun onChange(state: LoginState, oldState: LoginState?) {
        if (firstInit) {
            textInput.text = state.login
            passwordInput.text = state.password
        }
        firstInit = false
        rememberMe.checked = state.rememberMe
        when (state.status) {
            // This branch hides the button and checkbox, so the user can only recover by editing
            // an input. The timer detects that edit and resets the status.
            LoginByPasswordStatus.WRONG_PASSWORD -> {
                errorMessage.visibility = View.VISIBLE

                rememberMe.visibility = View.INVISIBLE
                loginButton.visibility = View.INVISIBLE

                textInput.showErrorIndicator(true)
                passwordInput.showErrorIndicator(true)
            }
            else -> {
                errorMessage.visibility = View.INVISIBLE

                rememberMe.visibility = View.VISIBLE
                loginButton.visibility = View.VISIBLE

                textInput.showErrorIndicator(false)
                passwordInput.showErrorIndicator(false)
            }
        }
    }

    /**
     * Saves the typed text into the store so that a later instance's first onChange refills the
     * inputs.
     */
    override fun onDestroy() {
        super.onDestroy()
        store.dispatch(LoginByPasswordAction.SetLogin(textInput.text.toString()))
        store.dispatch(LoginByPasswordAction.SetPassword(passwordInput.text.toString()))
        timer.cancel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.entrance_login_by_password, container, false)

        textInput = view.findViewById(R.id.entrance_login_user_nick)
        passwordInput = view.findViewById(R.id.entrance_login_user_password)
        rememberMe = view.findViewById(R.id.entrance_login_to_user_remember_me)
        rememberMe.setOnValueChangeListener {
            this.store.dispatch(LoginByPasswordAction.SetRememberMe(it))
        }
        errorMessage = view.findViewById(R.id.entrance_login_user_not_found_error)
        loginButton = view.findViewById(R.id.entrance_login_to_user_enter_to_game)

        // Login and password are dispatched before Login so that the login step sees the current
        // text.
        loginButton.setOnClickListener {
            this.store.dispatch(LoginByPasswordAction.SetLogin(textInput.text.toString()))
            this.store.dispatch(LoginByPasswordAction.SetPassword(passwordInput.text.toString()))

            this.store.dispatch(LoginByPasswordAction.Login)
        }

        view.findViewById<CornerButton>(R.id.entrance_login_to_user_have_not_account).setOnClickListener {
            this.store.dispatch(NavigationActions.GoTo(NavigationRoot.Entrance.ChooseMethod))
        }


        // While an error status is shown, clear it once the user edits the login or password
        timer.scheduleAtFixedRate(object: TimerTask() {
            override fun run() {
                // Timer tasks run on a background thread, so views are read on the UI thread. A
                // tick is skipped when no activity is attached.
                lifecycleActivity?.runOnUiThread {
                    val state = store.state.loginByPassword
                    if (state.status != LoginByPasswordStatus.NONE) {
                    val curLogin = textInput.text.toString()
                    val curPassword = passwordInput.text.toString()

                    // Example: the store holds login "a" and the user types "ab". The values
                    // differ, so the store is synced and the status is reset to NONE, which brings
                    // the button back. Later ticks stop at the status check.
                    if (state.login != curLogin || state.password != curPassword) {
                        this@LoginByPasswordFragment.store.dispatch(
                                LoginByPasswordAction.SetLogin(textInput.text.toString()))
                        this@LoginByPasswordFragment.store.dispatch(
                                LoginByPasswordAction.SetPassword(passwordInput.text.toString()))
                        this@LoginByPasswordFragment.store.dispatch(
                                LoginByPasswordAction.ResetStatus)
                    }}
                }
            }
        }, 0, 500)

        return view

    }

    data class LoginState (
            val login: String,
            val password: String,
            val rememberMe: Boolean,
            val status: LoginByPasswordStatus
    ) : RState

    /**
     * Cancelling here stops ticks from reading views that are no longer shown.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // The next view creation schedules its own polling task on a fresh timer.
        timer.cancel()
        timer = Timer()
    }
}
