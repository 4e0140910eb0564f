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
import standin.server.GarageArea
import tanks.client.lobby.redux.battle.controls.UseSupply

/** A supply used in battle: the server takes one from the garage, answers the count and starts its cooldown, during which it refuses the next use. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class SuppliesTest {

    @Test
    fun usingASupplyCountsItDownAndStartsItsCooldown() {
        val (server, device) = logInToLobby()
        val store = store()
        try {
            val user = queueFor(server, device, "bb_mode_dm")
            val owned = server.areas.filterIsInstance<GarageArea>().single().garageOf(user).owned
            device.execute("server battle-found")
            assertTrue("the battle screen with the garage's first aid kits", device.waitUntil(60_000) {
                device.isShown("battle_menu_button") && store.state.suppliesState.firstAidCount == 5
            })

            // What the supplies popup's first aid key ends in (the tank's inventory dispatches it when the kit can be used).
            store.dispatch(UseSupply(SupplyType.FIRST_AID.ordinal))
            assertTrue("the server took one", device.waitUntil(10_000) { owned[GarageArea.SUPPLY_REPAIR] == 4 })
            assertTrue("the client hears the new count", device.waitUntil(10_000) { store.state.suppliesState.firstAidCount == 4 })

            // During the cooldown the server refuses the next use.
            store.dispatch(UseSupply(SupplyType.FIRST_AID.ordinal))
            device.execute("wait 1000")
            assertEquals("no second use during the cooldown", 4, owned[GarageArea.SUPPLY_REPAIR])
            assertEquals(4, store.state.suppliesState.firstAidCount)
        } finally {
            server.stop()
        }
    }
}
