package com.obraro.mobile.battle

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
