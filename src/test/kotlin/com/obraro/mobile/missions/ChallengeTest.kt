package com.obraro.mobile.missions

import com.obraro.mobile.logInToLobby
import com.obraro.mobile.store
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import projects.tanks.multiplatform.garage.prototypes.item.abonement.battlepass.BattlePassFlavorEnum
import standin.server.StandInState
import tanks.client.lobby.redux.dialog.DialogType

/** Job 29: the challenge shows its tiers; reaching a tier gives its reward once and offers it in the tier reward dialog. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class ChallengeTest {

    @Test
    fun reachingATierGivesItsRewardOnce() {
        val (server, device) = logInToLobby()
        try {
            val user = server.state.findUser(StandInState.SEEDED_UID)!!
            device.execute("tap event_challenge_bg")
            assertTrue("challenge screen", device.waitUntil(10_000) { device.isShown("tiers_container") })

            val crystals = user.crystals
            device.execute("server stars ${user.uid} 12")
            assertTrue("tier reward dialog", device.waitUntil(10_000) { store().state.dialogState.current == DialogType.TIER_REWARD })
            assertTrue("reward added", device.waitUntil(10_000) { store().state.user.crystals == crystals + 100 })
            assertEquals(12, store().state.challenges.getStars(BattlePassFlavorEnum.ORDINARY))

            device.execute("server stars ${user.uid} 1")
            assertTrue(device.waitUntil(10_000) { store().state.challenges.getStars(BattlePassFlavorEnum.ORDINARY) == 13 })
            assertEquals(crystals + 100, user.crystals)
        } finally {
            server.stop()
        }
    }
}
