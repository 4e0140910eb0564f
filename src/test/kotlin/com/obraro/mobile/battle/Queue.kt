package com.obraro.mobile.battle

import com.obraro.mobile.logInToLobby
import com.obraro.mobile.store
import org.junit.Assert.assertTrue
import standin.device.Device
import standin.server.MatchmakingArea
import standin.server.StandInServer
import standin.server.StandInUser
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot

/** From Lobby Home: opens the battle modes, picks the mode of the button and presses Play; returns once the server has queued the seeded user. */
fun queueFor(server: StandInServer, device: Device, modeButton: String): StandInUser {
    val user = server.state.findUser("tester")!!
    device.execute("tap mm_battle_modes")
    assertTrue("battle modes", device.waitUntil(10_000) { device.isShown(modeButton) && device.isShown("button_play") })
    device.execute("tap $modeButton")
    device.execute("tap button_play")
    assertTrue("queued", device.waitUntil(10_000) { server.areas.filterIsInstance<MatchmakingArea>().single().queue[user.id] != null })
    return user
}

/** From Lobby Home: turns the control settings' auto fire off, so the user's tank shoots only when told. */
fun autoFireOff(device: Device) {
    store().dispatch(NavigationActions.GoTo(NavigationRoot.Lobby.Settings))
    assertTrue("control settings", device.waitUntil(10_000) { device.isShown("switch_auto_fire") })
    device.execute("tap switch_auto_fire")
}

/** Logs in, queues for a deathmatch, lets the server find the battle (after [before], which may set the user's garage), waits until the user's tank is on the field and runs the block; then stops the server. */
fun withTankInBattle(before: (server: StandInServer, user: StandInUser) -> Unit = { _, _ -> }, block: (server: StandInServer, device: Device, user: StandInUser) -> Unit) {
    val (server, device) = logInToLobby()
    try {
        val user = queueFor(server, device, "bb_mode_dm")
        before(server, user)
        device.execute("server battle-found")
        assertTrue("the user's tank is on the field", device.waitUntil(60_000) {
            store().state.localBattleUserState.localTankIsActive && device.isShown("battle_menu_button")
        })
        block(server, device, user)
    } finally {
        server.stop()
    }
}
