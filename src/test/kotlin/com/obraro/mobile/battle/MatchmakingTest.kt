package com.obraro.mobile.battle

import com.obraro.mobile.logInToLobby
import com.obraro.mobile.store
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import projects.tanks.multiplatform.battleselect.model.matchmaking.queue.MatchmakingMode
import standin.server.MatchmakingArea

/** Battles from the main menu: the server's modes, less one a typed command disables; Play queues the chosen mode, cancel leaves the queue. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class MatchmakingTest {

    @Test
    fun playQueuesTheChosenModeAndCancelLeavesTheQueue() {
        val (server, device) = logInToLobby()
        val store = store()
        try {
            // single() fails the test unless the server has exactly one matchmaking area; its
            // queue maps a user's id to the mode the user waits for.
            val matchmaking = server.areas.filterIsInstance<MatchmakingArea>().single()
            val user = queueFor(server, device, "bb_mode_ctf")
            assertTrue("the offered modes show", device.isShown("bb_mode_dm") && device.isShown("bb_mode_tdm"))
            assertTrue("no mode disabled", device.isShown("bb_mode_sge") && device.isShown("bb_mode_jgr"))
            device.execute("server mode-disable sge")
            assertTrue("a disabled mode is hidden", device.waitUntil(10_000) { !device.isShown("bb_mode_sge") && device.isShown("bb_mode_jgr") })
            assertTrue("the server disables it", MatchmakingMode.SGE_ONLY in matchmaking.disabledModes)
            // The bb_mode_ctf button queues as CTF_ONLY, and disabling another mode leaves this
            // entry as it was.
            assertEquals(MatchmakingMode.CTF_ONLY, matchmaking.queue[user.id])
            assertTrue("wait dialog with tic-tac-toe", device.waitUntil(10_000) {
                store.state.matchmaking.matchmakingAndLoadingBattleInProgress && device.isShown("title_text") && device.isShown("cell_1")
            })

            assertTrue("cancel button", device.waitUntil(10_000) { device.isShown("cancel") })
            device.execute("tap cancel")
            assertTrue("dialog closed", device.waitUntil(10_000) { !store.state.matchmaking.matchmakingAndLoadingBattleInProgress && !device.isShown("title_text") })
            // Once cancelled, the server has dropped the user's entry, so the lookup gives null
            // rather than a mode.
            assertEquals(null, matchmaking.queue[user.id])
        } finally {
            server.stop()
        }
    }
}
