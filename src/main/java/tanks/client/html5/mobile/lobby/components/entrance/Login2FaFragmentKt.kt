/*
 * Copies the password2FA, validation and external-partner fields of the store's loginByPassword
 * slice into a new LoginState.
 */
@file:JvmName("Login2FaFragmentKt")

package tanks.client.html5.mobile.lobby.components.entrance

import com.minofen.redux.Store

import tanks.client.lobby.redux.TOState

fun mapStore(store: Store<TOState>, prevState: Login2FaFragment.LoginState?): Login2FaFragment.LoginState {

    val entranceState = store.state.loginByPassword;
    return Login2FaFragment.LoginState(entranceState.password2FA, entranceState.validationPassword2FA,entranceState.entranceViaExternalPartners)
}
