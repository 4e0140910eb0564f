package com.obraro.mobile.battle

import com.obraro.mobile.logInToLobby
import com.obraro.mobile.store
import org.junit.Assert.assertTrue
import projects.tanks.multiplatform.battleservice.BattleMode
import standin.device.Device
import standin.server.BattleArea
import standin.server.MatchmakingArea
import standin.server.StandInBattle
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

/**
 * From Lobby Home or a battle (whose round the server then ends, and whose results lead home): queues for the mode of the button, lets
 * the server find the battle and waits until a battle of the mode is on screen with the user's tank on the field.
 */
fun playBattle(server: StandInServer, device: Device, modeButton: String, mode: BattleMode): StandInBattle {
    val store = store()
    val battles = server.areas.filterIsInstance<BattleArea>().single()
    val tester = server.state.findUser("tester")!!
    if (battles.battleOf(tester) != null) {
        device.execute("server battle-end")
        assertTrue("the results", device.waitUntil(30_000) { store.state.screen.current == NavigationRoot.BattleResult && device.isShown("battle_result_garage_button") })
        device.execute("tap battle_result_garage_button")
        // The server's commands below find the user's battle: the last one must have let the user go.
        assertTrue("home, out of the last battle", device.waitUntil(10_000) { store.state.screen.current is NavigationRoot.Lobby.Home && battles.battleOf(tester) == null })
    }
    val user = queueFor(server, device, modeButton)
    device.execute("server battle-found")
    // The store's flags may still be the last battle's: the server tells when the new battle's tank is on the field.
    assertTrue("a $mode battle with the user's tank on the field", device.waitUntil(60_000) {
        store.state.battleStatistics.mode == mode && battles.battleOf(user)?.let { battles.tanks.tankOf(it.spaceId, user)?.active } == true &&
            store.state.localBattleUserState.localTankIsActive && device.isShown("battle_menu_button")
    })
    return battles.battleOf(user)!!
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
