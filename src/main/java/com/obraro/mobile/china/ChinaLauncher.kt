/*
 * Configures the launcher for the China SDK build: it marks ChinaSDKService active and registers a
 * callback that runs when the SDK reports init with an Activity. That callback initializes the
 * Huawei partner, then dispatches store actions that set the partner id and turn off video ads,
 * the first automatic entrance, push notifications and announcements. It also registers a
 * bundles-init handler that hides English HUD text and creates the user info updater. Each helper
 * looks up the store through ServiceDelegate on its own.
 */
package com.obraro.mobile.china

import alternativa.ServiceDelegate
import android.app.Activity
import com.minofen.redux.Store
import com.obraro.mobile.Launcher
import projects.tanks.android.china.partners.Huawei
import projects.tanks.android.sdk.impl.ChinaSDKService
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.advertisement.VideoAdvertisementActions
import tanks.client.lobby.redux.announcement.AnnouncementActions
import tanks.client.lobby.redux.entrance.EntranceAction
import tanks.client.lobby.redux.partners.SetPartnerId
import tanks.client.lobby.redux.settings.NotificationsSettingsActions
import alternativa.tanks.services.hud.BattleHudService

class ChinaLauncher : Launcher() {

    init {
        ChinaSDKService.setActive(true)
        ChinaSDKService.onInit { activity: Activity ->
            Huawei().initHuaWei(ChinaSDKService, activity)
            setPartnerId()
            disableVideoAdvertisement()
            disableFirstAutoEntrance()
            disablePushNotifications()
            disableAnnouncement()
            // The HUD service and store are looked up inside this handler, so they are resolved
            // only when the handler runs, not when the SDK init callback runs.
            ChinaSDKService.setOnBundlesInitHandler {
                val battleHudService by ServiceDelegate<BattleHudService>(BattleHudService::class, null)
                battleHudService.showEnglishText = false

                val store by ServiceDelegate<Store<TOState>>(Store::class, null)
                // The updater subscribes itself to the store in its constructor, so no reference
                // to it is kept here.
                ChinaSDKUserInfoUpdater(store, ChinaSDKService)
            }
        }
    }

    private fun setPartnerId() {
        val store by ServiceDelegate<Store<TOState>>(Store::class, null)
        store.dispatch(SetPartnerId("Huawei"))
    }

    private fun disableVideoAdvertisement() {
        val store by ServiceDelegate<Store<TOState>>(Store::class, null)
        store.dispatch(VideoAdvertisementActions.StoreUnsupported)
    }

    private fun disableFirstAutoEntrance() {
        val store by ServiceDelegate<Store<TOState>>(Store::class, null)
        store.dispatch(EntranceAction.DisableFirstAutoEntrance)
    }

    private fun disablePushNotifications() {
        val store by ServiceDelegate<Store<TOState>>(Store::class, null)
        store.dispatch(NotificationsSettingsActions.EnableNotifications(false))
    }

    private fun disableAnnouncement() {
        val store by ServiceDelegate<Store<TOState>>(Store::class, null)
        store.dispatch(AnnouncementActions.Disable)
    }
}
