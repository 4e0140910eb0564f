/*
 * Bridges lobby store changes to the China SDK's user information listener. It caches user fields
 * from SetUserPropertiesAction and, once both main info and premium status count as loaded, calls
 * the listener's init a single time. After that, premium, score and crystal updates are forwarded
 * as separate callbacks.
 */
package com.obraro.mobile.china

import com.minofen.redux.ChangeListener
import com.minofen.redux.Store
import projects.tanks.android.sdk.impl.ChinaSDKService
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.user.UserActions

class ChinaSDKUserInfoUpdater(store: Store<TOState>, val chinaSDKService: ChinaSDKService) :
    ChangeListener<TOState> {

    lateinit var uid: String
    var crystals = 0
    var userId: Long = 0
    var score = 0
    var premium = false

    private var userMainInfoLoaded = false
    private var premiumStatusInfoLoaded = false
    private var userInformationLoadedNotified = false

    init {
        store.subscribe(this)
        // Premium status counts as loaded from the start, so init fires on the first
        // SetUserPropertiesAction, reporting premium as false unless an UpdatePremium arrived
        // earlier.
        premiumStatusInfoLoaded = true
    }

    override fun onChange(store: Store<TOState>) {
        val action = store.lastAction
        if (action is UserActions.SetUserPropertiesAction) {
            crystals = action.user.crystals
            userId = action.user.id
            crystals = action.user.crystals
            score = action.user.score
            uid = action.user.uid
            userMainInfoLoaded = true
            onUserInformationLoaded()
        } else if (action is UserActions.UpdatePremium) {
            premium = store.state.user.hasPremium
            premiumStatusInfoLoaded = true
            if (userInformationLoadedNotified) chinaSDKService.userInformationListener?.onPremiumStatusUpdated(premium) else onUserInformationLoaded()
        } else if (action is UserActions.UpdateScore) {
            // Score and crystal changes that arrive before init are not forwarded; init reports
            // the values cached from SetUserPropertiesAction instead.
            if (userInformationLoadedNotified) chinaSDKService.userInformationListener?.onScoreUpdated(action.score)
        } else if (action is UserActions.UpdateCrystals) {
            if (userInformationLoadedNotified) chinaSDKService.userInformationListener?.onCrystalsUpdated(action.crystal)
        }

    }

    private fun onUserInformationLoaded() {
        // uid is assigned before userMainInfoLoaded becomes true, so the lateinit read below is
        // already initialized.
        if (userMainInfoLoaded && premiumStatusInfoLoaded && !userInformationLoadedNotified) {
            chinaSDKService.userInformationListener?.init(uid, userId, score, premium, crystals)
            userInformationLoadedNotified = true
        }
    }

}
