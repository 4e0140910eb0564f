package com.obraro.mobile.settings

import alternativa.osgi.OSGi
import alternativa.osgi.service.storage.StorageService
import alternativa.osgi.service.storage.StorageServiceImpl
import com.obraro.mobile.store
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import projects.tanks.android.sdk.impl.ChinaSDKService
import standin.device.Device
import standin.device.startAfterTutorial
import standin.server.StandInServer
import tanks.client.lobby.redux.settings.DeveloperSettings
import tanks.client.lobby.redux.settings.DeveloperSettingsAction

/**
 * Job 34, the DEV tab's "pretend as China" (the tab shows only in a developer build): the flag its
 * switch stores makes the next start run with the China SDK's stub active, up to the entrance.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class PretendAsChinaTest {

    @Test
    fun theStoredFlagStartsTheAppWithTheChinaSdkStub() {
        // The last run: the switch's dispatch, which the settings reducer stores in the app's storage.
        OSGi.instance.registerService(StorageService::class, StorageServiceImpl(RuntimeEnvironment.getApplication()))
        DeveloperSettingsAction.reducer(DeveloperSettingsAction.SetDeveloperSettings(isPretendAsChina = true), DeveloperSettings())
        val server = StandInServer().start()
        try {
            val device = Device(startAfterTutorial(), server)
            assertTrue("entrance", device.waitUntil(30_000) { device.isShown("entrance_choose_login_by_password_button") })
            assertTrue("SDK stub active", ChinaSDKService.isActive)
            assertTrue("the stub's bundles hook", ShadowToast.showedToast("onBundlesInitHandler"))
            assertFalse("push notifications off", store().state.settings.notificationsSettings.isEnable)
        } finally {
            server.stop()
        }
    }
}
