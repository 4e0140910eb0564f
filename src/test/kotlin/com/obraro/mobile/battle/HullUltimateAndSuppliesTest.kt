package com.obraro.mobile.battle

import com.obraro.mobile.store
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import projects.tanks.multiplatform.garage.prototypes.item.abonement.battlepass.BattlePassFlavorEnum
import standin.server.BattleArea
import standin.server.BattleStatistics
import standin.server.GarageArea
import standin.server.OffersArea
import standin.server.StandInMines
import standin.server.StandInSupplies
import standin.server.StandInTanks
import standin.server.StandInUltimates

/**
 * One battle with a hull other than the Dictator's mounted and the other supplies owned: double damage used from the
 * supplies popup, a mine put there and set off by the bot's tank coming onto it, the hull's own ultimate fired; then
 * the round's end gives the challenge its stars and the money box the round's crystals, and the round stays listed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class HullUltimateAndSuppliesTest {

    @Test
    fun otherUltimateSuppliesMineAndTheRoundsRewards() = withTankInBattle({ server, user ->
        val garage = server.areas.filterIsInstance<GarageArea>().single().garageOf(user)
        garage.owned[StandInUltimates.HULL_HOPPER] = 1
        garage.mounted[ItemViewCategoryEnum.ARMOR] = StandInUltimates.HULL_HOPPER
        garage.owned[StandInSupplies.SUPPLY_DAMAGE] = 3
        garage.owned[StandInSupplies.SUPPLY_MINE] = 3
    }) { server, device, user ->
        val store = store()
        val battles = server.areas.filterIsInstance<BattleArea>().single()
        val owned = server.areas.filterIsInstance<GarageArea>().single().garageOf(user).owned
        val spaceId = battles.battleOf(user)!!.spaceId
        val tank = battles.tanks.tankOf(spaceId, user)!!
        val bot = battles.tanks.tanksOf(spaceId).single { it.user.uid == StandInTanks.BOT }
        // Auto supply (the setting's default) may use one double damage by itself at the first spawn.
        assertTrue("the garage's supplies reach the HUD", device.waitUntil(30_000) {
            store.state.suppliesState.doubleDamage == owned[StandInSupplies.SUPPLY_DAMAGE] && store.state.suppliesState.minesCount == 3
        })

        // Double damage lies straight down in the popup: one less, and its effect starts for every client.
        if (owned[StandInSupplies.SUPPLY_DAMAGE] == 3) device.execute("press selectSupplyButton 300 0 60")
        assertTrue("the server took one", device.waitUntil(10_000) { owned[StandInSupplies.SUPPLY_DAMAGE] == 2 })
        assertTrue("the client hears the new count", device.waitUntil(10_000) { store.state.suppliesState.doubleDamage == 2 })
        assertTrue(tank.events.any { it.startsWith("uses DOUBLE_DAMAGE") })

        // The mine lies straight up: it is put where the tank stands and armed; the bot's tank coming onto it sets it off.
        device.execute("press selectSupplyButton 300 0 -60")
        val mines = battles.supplies.mines
        assertTrue("the mine is armed", device.waitUntil(10_000) { mines.minesOf(spaceId).any { it.armed } })
        assertEquals(2, owned[StandInSupplies.SUPPLY_MINE])
        assertEquals("a mine is put only where the user's client asked", 1, mines.minesOf(spaceId).size)
        device.execute("wait 500")
        assertEquals("the owner's own tank does not set it off", 1, mines.minesOf(spaceId).size)
        bot.position = mines.minesOf(spaceId).single().position
        assertTrue("the bot's touch sets it off", device.waitUntil(10_000) { mines.minesOf(spaceId).isEmpty() })
        assertTrue("the bot takes the mine's damage", device.waitUntil(5_000) { tank.events.any { it.startsWith("hits ${StandInTanks.BOT} for ${StandInMines.DAMAGE}") } })

        // The Hopper's ultimate, once charged.
        val ultimates = battles.supplies.ultimates
        assertEquals("Hopper", ultimates.kindOf(tank).name)
        assertEquals("the bot's hull carries the Dictator's", "Dictator", ultimates.kindOf(bot).name)
        assertTrue("the charge reaches full", device.waitUntil(90_000) { ultimates.isFull(tank) })
        device.execute("wait 500")
        device.execute("press btnUltimate 200")
        assertTrue("the server fires the hull's own ultimate", device.waitUntil(5_000) { ultimates.fired(tank) == 1 })
        assertTrue(tank.events.any { it.startsWith("fires its ultimate (Hopper)") })

        // The round's end: the challenge gets its stars and the money box the round's crystals, on the server and the client.
        val stars = store.state.challenges.stars[BattlePassFlavorEnum.ORDINARY] ?: 0
        val box = server.areas.filterIsInstance<OffersArea>().single().offersOf(user)
        val boxBefore = box.boxCrystals
        val battle = battles.battleOf(user)!!
        device.execute("server battle-end")
        val reward = server.areas.filterIsInstance<BattleStatistics>().single().roundOf(battle).rewards!!.single { it.userId == user.id }
        val expectedStars = reward.starsReward + reward.starsRewardForPremium
        assertTrue("at least the round's star", expectedStars >= 1)
        assertTrue("the challenge's stars", device.waitUntil(10_000) { store.state.challenges.stars[BattlePassFlavorEnum.ORDINARY] == stars + expectedStars })
        assertEquals("the money box gets the round's crystals", boxBefore + reward.reward, box.boxCrystals)
        assertTrue("the client's money box", device.waitUntil(10_000) { store.state.moneyBox.current?.crystals == box.boxCrystals })

        // Once the client leaves the results the battle goes, but its finished round is still listed.
        assertTrue("the client leaves the battle", device.waitUntil(30_000) { battles.battleOf(user) == null })
        val listed = server.command("battle-stats")
        assertTrue(listed, listed.contains("(over)") && listed.contains("reward ${reward.reward} crystals and $expectedStars stars"))
    }
}
