package com.obraro.mobile.battle

import alternativa.tanks.models.inventory.SupplyType
import com.obraro.mobile.logInToLobby
import com.obraro.mobile.store
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import standin.server.BattleArea
import standin.server.GarageArea
import standin.server.StandInSupplies
import tanks.client.lobby.redux.battle.controls.UseSupply
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot

/**
 * With auto supply off, each supply used in battle by a press (first aid, double armor and double damage through the supplies popup, nitro
 * by its slot in the supplies bar): the server takes one from the garage, answers the count and starts its cooldown, during which it
 * refuses the next use; a drone mounted in the garage goes with the tank.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class SuppliesTest {

    @Test
    fun usingASupplyCountsItDownAndStartsItsCooldown() {
        val (server, device) = logInToLobby()
        val store = store()
        try {
            store.dispatch(NavigationActions.GoTo(NavigationRoot.Lobby.Settings))
            assertTrue("settings", device.waitUntil(10_000) { device.isShown("switch_auto_fire") })
            device.execute("tap Game")
            assertTrue("game settings", device.waitUntil(10_000) { device.isShown("switch_auto_supply") })
            device.execute("tap switch_auto_supply")
            assertFalse("auto supply off", store.state.settings.gameSettings.autoSupply)
            val user = queueFor(server, device, "bb_mode_dm")
            val garage = server.areas.filterIsInstance<GarageArea>().single().garageOf(user)
            val owned = garage.owned
            garage.mounted[ItemViewCategoryEnum.DRONE] = GarageArea.DRONE_BOOSTER
            val others = listOf(GarageArea.SUPPLY_ARMOR, StandInSupplies.SUPPLY_DAMAGE, StandInSupplies.SUPPLY_NITRO)
            others.forEach { owned[it] = 2 }
            device.execute("server battle-found")
            val battles = server.areas.filterIsInstance<BattleArea>().single()
            assertTrue("the tank on the field with the garage's first aid kits", device.waitUntil(60_000) {
                battles.tanks.tanksOf(battles.battleOf(user)!!.spaceId).any { it.user === user && it.active } && store.state.suppliesState.firstAidCount == 5 &&
                    store.state.suppliesState.let { listOf(it.doubleArmor, it.doubleDamage, it.nitroCount) } == listOf(2, 2, 2)
            })
            assertTrue("the drone is equipped and its supply shows", store.state.droneState.droneEquipped && device.isShown("supply_drone"))

            // The supply button held, the finger slid left to the first aid sector and lifted.
            device.execute("press selectSupplyButton 300 -60 0")
            assertTrue("the server took one", device.waitUntil(10_000) { owned[GarageArea.SUPPLY_REPAIR] == 4 })
            assertTrue("the client hears the new count", device.waitUntil(10_000) { store.state.suppliesState.firstAidCount == 4 })

            // During the cooldown the server refuses the next use (sent as the popup's key ends in it).
            store.dispatch(UseSupply(SupplyType.FIRST_AID.ordinal))
            device.execute("wait 1000")
            assertEquals("no second use during the cooldown", 4, owned[GarageArea.SUPPLY_REPAIR])
            assertEquals(4, store.state.suppliesState.firstAidCount)

            // None was used by itself; each is used by its press: double armor down right in the popup, double damage straight
            // down, nitro by its slot in the supplies bar.
            val tank = battles.tanks.tankOf(battles.battleOf(user)!!.spaceId, user)!!
            val presses = listOf("selectSupplyButton 300 40 30", "selectSupplyButton 300 0 60", "supply_nitro 200")
            for ((item, press) in others.zip(presses)) {
                val supply = StandInSupplies.SUPPLIES_SOLD.single { it.garageItem == item }
                assertEquals("${supply.type} not used by itself", 2, owned[item])
                device.execute("press $press")
                assertTrue("the server took one ${supply.type}", device.waitUntil(10_000) { owned[item] == 1 })
                assertTrue("its cooldown", "uses ${supply.type}: 1 left, cooldown ${supply.cooldownMs} ms" in tank.events)
            }
            assertTrue("the client hears the new counts", device.waitUntil(10_000) {
                store.state.suppliesState.let { listOf(it.doubleArmor, it.doubleDamage, it.nitroCount) } == listOf(1, 1, 1)
            })
        } finally {
            server.stop()
        }
    }
}
