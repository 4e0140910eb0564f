package com.obraro.mobile

import alternativa.osgi.OSGi
import com.minofen.redux.Store
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import standin.device.Device
import standin.server.StandInServer
import standin.server.StandInState
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.navigation.NavigationRoot

/** Starts the stand-in server and the app, and logs the seeded user in to Lobby Home. */
fun lobbyLogin(): Triple<StandInServer, Device, Store<TOState>> {
    val server = StandInServer().start()
    val device = Device(Robolectric.buildActivity(MainActivity::class.java).setup().get(), server)
    assertTrue("choose-method screen", device.waitUntil(30_000) { device.isShown("entrance_choose_login_by_password_button") })
    device.execute("tap entrance_choose_login_by_password_button")
    device.execute("type entrance_login_user_nick ${StandInState.SEEDED_UID}")
    device.execute("type entrance_login_user_password ${StandInState.SEEDED_PASSWORD}")
    device.execute("tap entrance_login_to_user_enter_to_game")
    @Suppress("UNCHECKED_CAST")
    val store = OSGi.instance.getService(Store::class) as Store<TOState>
    assertTrue("Lobby Home", device.waitUntil(30_000) { store.state.screen.current is NavigationRoot.Lobby.Home })
    return Triple(server, device, store)
}
