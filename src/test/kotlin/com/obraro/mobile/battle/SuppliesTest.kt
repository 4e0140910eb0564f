package com.obraro.mobile.battle

import alternativa.tanks.models.inventory.SupplyType
import com.obraro.mobile.logInToLobby
import com.obraro.mobile.store
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import standin.server.BattleArea
import standin.server.GarageArea
import tanks.client.lobby.redux.battle.controls.UseSupply

/** A supply used in battle through the supplies popup: the server takes one from the garage, answers the count and starts its cooldown, during which it refuses the next use; a drone mounted in the garage goes with the tank. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class SuppliesTest {

    @Test
    fun usingASupplyCountsItDownAndStartsItsCooldown() {
        val (server, device) = logInToLobby()
        val store = store()
        try {
            val user = queueFor(server, device, "bb_mode_dm")
            val garage = server.areas.filterIsInstance<GarageArea>().single().garageOf(user)
            val owned = garage.owned
            garage.mounted[ItemViewCategoryEnum.DRONE] = GarageArea.DRONE_BOOSTER
            device.execute("server battle-found")
            val battles = server.areas.filterIsInstance<BattleArea>().single()
            assertTrue("the tank on the field with the garage's first aid kits", device.waitUntil(60_000) {
                battles.tanks.tanksOf(battles.battleOf(user)!!.spaceId).any { it.user === user && it.active } && store.state.suppliesState.firstAidCount == 5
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
        } finally {
            server.stop()
        }
    }
}
