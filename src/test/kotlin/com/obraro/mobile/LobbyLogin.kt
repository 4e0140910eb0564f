package com.obraro.mobile

import alternativa.osgi.OSGi
import com.minofen.redux.Store
import java.security.Permission
import standin.device.Device
import standin.device.startAfterTutorial
import standin.server.StandInServer
import standin.server.StandInState
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.navigation.NavigationRoot

/** The app's store. */
@Suppress("UNCHECKED_CAST")
fun store(): Store<TOState> = OSGi.instance.getService(Store::class) as Store<TOState>

/** Starts the stand-in server and the app, logs in as the seeded user (or another) and waits for Lobby Home; the caller stops the server. */
fun logInToLobby(
    uid: String = StandInState.SEEDED_UID,
    password: String = StandInState.SEEDED_PASSWORD,
    server: StandInServer = StandInServer().start()
): Pair<StandInServer, Device> {
    try {
        val device = Device(startAfterTutorial(), server)
        check(device.waitUntil(30_000) { device.isShown("entrance_choose_login_by_password_button") }) { "no entrance" }
        device.execute("tap entrance_choose_login_by_password_button")
        device.execute("type entrance_login_user_nick $uid")
        device.execute("type entrance_login_user_password $password")
        device.execute("tap entrance_login_to_user_enter_to_game")
        check(device.waitUntil(30_000) { store().state.screen.current is NavigationRoot.Lobby.Home }) { "no Lobby Home" }
        return server to device
    } catch (e: Throwable) {
        server.stop()
        throw e
    }
}

/** Runs the block with the process's exit trapped; tells whether the app ended its process. */
fun endsProcess(block: () -> Unit): Boolean {
    System.setSecurityManager(object : SecurityManager() {
        override fun checkPermission(perm: Permission) {}
        override fun checkExit(status: Int) = throw SecurityException("exit $status")
    })
    return try {
        block()
        false
    } catch (_: SecurityException) {
        true
    } finally {
        System.setSecurityManager(null)
    }
}
