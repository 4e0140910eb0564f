package com.obraro.mobile.battle

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import standin.server.BattleArea
import standin.server.GarageArea
import standin.server.StandInFacilities
import standin.server.StandInTanks
import standin.server.StandInUltimates

/** An ultimate that puts its object on the field and does damage by a rule of the server's (beside HullUltimateAndSuppliesTest: a class's second battle start does not start). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class FacilityUltimateTest {

    /** The Wasp's ultimate puts its bomb on every client's field; when its countdown is over the bot within its reach takes its damage, its owner none. */
    @Test
    fun theWaspsBombStrikesTheEnemyNearAndSparesItsOwner() = withTankInBattle({ server, user ->
        val garage = server.areas.filterIsInstance<GarageArea>().single().garageOf(user)
        garage.owned[StandInUltimates.HULL_WASP] = 1
        garage.mounted[ItemViewCategoryEnum.ARMOR] = StandInUltimates.HULL_WASP
    }) { server, device, user ->
        val battles = server.areas.filterIsInstance<BattleArea>().single()
        val tank = battles.tanks.tankOf(battles.battleOf(user)!!.spaceId, user)!!
        val bot = battles.tanks.tanksOf(tank.spaceId).single { it.user.uid == StandInTanks.BOT }
        val ultimates = battles.supplies.ultimates
        assertEquals("Wasp", ultimates.kindOf(tank).name)
        assertTrue("the charge reaches full", device.waitUntil(90_000) { ultimates.isFull(tank) })
        device.execute("wait 500")
        // The auto fire's hits kill the bot now and then: fired while the bot has its full health, it stands the hits until the bomb goes off.
        assertTrue("the bot at full health", device.waitUntil(30_000) { bot.alive && bot.health == StandInTanks.MAX_HEALTH })
        device.execute("press btnUltimate 200")
        assertTrue("the server fires the hull's own ultimate", device.waitUntil(5_000) { ultimates.fired(tank) == 1 })
        assertTrue("the bomb is on the field", ultimates.facilities.facilities.any { it.kind == "bomb" && it.owner === tank })
        assertTrue("the bomb goes off", device.waitUntil(10_000) { tank.events.any { it.startsWith("sets off its bomb") } })
        assertTrue(tank.events.toString(), tank.events.any { it == "sets off its bomb, striking [${StandInTanks.BOT}]" })
        assertTrue("the bot takes its damage", tank.events.any { it.startsWith("hits ${StandInTanks.BOT} for ${StandInFacilities.BOMB_DAMAGE}") })
        assertEquals("its owner takes none", StandInTanks.MAX_HEALTH, tank.health)
        assertTrue("the bomb leaves every client's field", device.waitUntil(5_000) { ultimates.facilities.facilities.isEmpty() })
    }
}
