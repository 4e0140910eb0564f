package com.obraro.mobile.battle

import com.obraro.mobile.store
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import standin.device.Device
import standin.device.DeviceRunner
import standin.server.BattleArea
import standin.server.GarageArea
import standin.server.StandInFacilities
import standin.server.StandInServer
import standin.server.StandInTank
import standin.server.StandInTanks
import standin.server.StandInUltimates
import standin.server.StandInUser
import tanks.client.lobby.redux.navigation.NavigationRoot

/** An ultimate that puts its object on the field and does damage by a rule of the server's (each test in a process of its own: a process's second battle start does not start). */
@RunWith(DeviceRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class FacilityUltimateTest {

    /** The user owns the hull and has it mounted. */
    private fun mount(server: StandInServer, user: StandInUser, hull: Long) {
        val garage = server.areas.filterIsInstance<GarageArea>().single().garageOf(user)
        garage.owned[hull] = 1
        garage.mounted[ItemViewCategoryEnum.ARMOR] = hull
    }

    /**
     * The user's tank, whose hull carries the ultimate of [kind], fires it once it is full while the bot has its full health (the auto
     * fire's hits kill the bot now and then: fired so, it stands the hits until the ultimate strikes); returns the tank.
     */
    private fun fireAtTheBot(server: StandInServer, device: Device, user: StandInUser, kind: String): StandInTank {
        val battles = server.areas.filterIsInstance<BattleArea>().single()
        val tank = battles.tanks.tankOf(battles.battleOf(user)!!.spaceId, user)!!
        val bot = battles.tanks.tanksOf(tank.spaceId).single { it.user.uid == StandInTanks.BOT }
        val ultimates = battles.supplies.ultimates
        assertEquals(kind, ultimates.kindOf(tank).name)
        assertTrue("the charge reaches full", device.waitUntil(90_000) { ultimates.isFull(tank) })
        device.execute("wait 500")
        assertTrue("the bot at full health", device.waitUntil(30_000) { bot.alive && bot.health == StandInTanks.MAX_HEALTH })
        device.execute("press btnUltimate 200")
        assertTrue("the server fires the hull's own ultimate", device.waitUntil(5_000) { ultimates.fired(tank) == 1 })
        return tank
    }

    /** The Wasp's ultimate puts its bomb on every client's field; when its countdown is over the bot within its reach takes its damage, its owner none. */
    @Test
    fun theWaspsBombStrikesTheEnemyNearAndSparesItsOwner() = withTankInBattle({ server, user -> mount(server, user, StandInUltimates.HULL_WASP) }) { server, device, user ->
        val tank = fireAtTheBot(server, device, user, "Wasp")
        val ultimates = server.areas.filterIsInstance<BattleArea>().single().supplies.ultimates
        assertTrue("the bomb is on the field", ultimates.facilities.facilities.any { it.kind == "bomb" && it.owner === tank })
        assertTrue("the bomb goes off", device.waitUntil(10_000) { tank.events.any { it.startsWith("sets off its bomb") } })
        assertTrue(tank.events.toString(), tank.events.any { it == "sets off its bomb, striking [${StandInTanks.BOT}]" })
        assertTrue("the bot takes its damage", tank.events.any { it.startsWith("hits ${StandInTanks.BOT} for ${StandInFacilities.BOMB_DAMAGE}") })
        assertEquals("its owner takes none", StandInTanks.MAX_HEALTH, tank.health)
        assertTrue("the bomb leaves every client's field", device.waitUntil(5_000) { ultimates.facilities.facilities.isEmpty() })
    }

    /**
     * The Ares's shell, the first object of an ultimate in the session (its client loads the shell's resources first), flies at the
     * bot and explodes there; the client hears of the explosion only once it has the shell, and so goes on hearing its battle.
     */
    @Test
    fun theAresShellExplodesAtTheBotOnceItsClientHasIt() = withTankInBattle({ server, user -> mount(server, user, StandInUltimates.HULL_ARES) }) { server, device, user ->
        val tank = fireAtTheBot(server, device, user, "Ares")
        val ultimates = server.areas.filterIsInstance<BattleArea>().single().supplies.ultimates
        assertTrue("the shell flies", device.waitUntil(10_000) { ultimates.facilities.facilities.any { it.kind == "Ares shell" } })
        val shell = ultimates.facilities.facilities.single { it.kind == "Ares shell" }
        assertTrue("the shell explodes at the bot", device.waitUntil(10_000) { tank.events.any { it.startsWith("explodes its Ares shell, striking [${StandInTanks.BOT}") } })
        assertTrue("the bot takes its damage", tank.events.any { it.startsWith("hits ${StandInTanks.BOT} for ${StandInFacilities.SHELL_DAMAGE}") })
        assertTrue("the client has the shell", device.waitUntil(30_000) { server.sessionOf(user) in shell.loaded })
        assertTrue("the shell leaves the field", device.waitUntil(10_000) { ultimates.facilities.facilities.isEmpty() })
        // The client still hears its battle: the round's end brings the results.
        device.execute("server battle-end")
        assertTrue("the results", device.waitUntil(30_000) { store().state.screen.current == NavigationRoot.BattleResult })
    }
}
