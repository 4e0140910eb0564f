/*
 * Opens containers, buys them with shards and views their drop chances, all against a local
 * server. Each step is checked on both the server's per-user shop record and the client store.
 * Opening two containers must add the drawn rewards' crystals and coins to the user, and the
 * client's balances must then match. The shard count is set directly on the server record, and the
 * test then checks that a purchase costing more than that count is refused. Last, the Shop's loot
 * boxes page must list one percentage row for each rarity.
 */
package com.obraro.mobile.shop

import com.obraro.mobile.logInToLobby
import com.obraro.mobile.store
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import projects.tanks.multiplatform.commons.log.PurchaseSourceCategory
import projects.tanks.multiplatform.garage.models.item.container.type.ContainerTypeEnum
import standin.server.ShopArea
import standin.server.StandInState
import tanks.client.lobby.redux.lootboxes.ContainerActions
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.shop.PurchaseByShards

/** Containers: opening draws a reward from the container's table; shards buy containers; the Shop shows their drop chances. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class ContainersTest {

    @Test
    fun containersOpenSellForShardsAndShowTheirDropChances() {
        val (server, device) = logInToLobby()
        val store = store()
        try {
            val shop = server.areas.filterIsInstance<ShopArea>().single()
            val user = server.state.findUser(StandInState.SEEDED_UID)!!
            // What the main menu's Containers item dispatches.
            store.dispatch(NavigationActions.GoTo(NavigationRoot.Lobby.LootBoxes.LootBoxItems()))
            assertTrue("owned containers listed", device.waitUntil(20_000) {
                // The seeded user owns 3 of these containers, and the open button must be shown
                // before the test opens any.
                store.state.lootBoxes.lootBoxes[ShopArea.CONTAINER]?.amount == 3 && device.isShown("open_buttons")
            })
            val crystals = user.crystals
            val coins = user.coins
            store.dispatch(ContainerActions.OpenLootBox(ShopArea.CONTAINER, ContainerTypeEnum.LOOT_BOX, 2))
            assertTrue("two rewards drawn", device.waitUntil(10_000) { shop.shopOf(user).lastRewards.size == 2 })
            val rewards = shop.shopOf(user).lastRewards
            // Each balance must rise by exactly the sum of the drawn rewards.
            assertEquals(crystals + rewards.sumOf { it.crystals }, user.crystals)
            assertEquals(coins + rewards.sumOf { it.coins }, user.coins)
            assertTrue("balances on the client", device.waitUntil(10_000) { store.state.user.crystals == user.crystals && store.state.user.coins == user.coins })
            // Opening 2 of the 3 leaves 1.
            assertTrue("one left", device.waitUntil(10_000) { store.state.lootBoxes.lootBoxes.getValue(ShopArea.CONTAINER).amount == 1 })

            // Shards buy containers at their price; too few are refused.
            shop.shopOf(user).apply { shards = 150; lastShardEarn = System.currentTimeMillis() }
            // Two containers cost more than 150 shards, so this purchase must be refused.
            store.dispatch(PurchaseByShards(ShopArea.CONTAINER, 2, PurchaseSourceCategory.CONTAINER))
            // A refusal changes no state to wait for, so the test only lets a second pass.
            device.runFor(1000)
            // The server's count is unchanged at 1.
            assertEquals(1, shop.shopOf(user).containers[ShopArea.CONTAINER])
            store.dispatch(PurchaseByShards(ShopArea.CONTAINER, 1, PurchaseSourceCategory.CONTAINER))
            assertTrue("bought for shards", device.waitUntil(10_000) { store.state.lootBoxes.lootBoxes.getValue(ShopArea.CONTAINER).amount == 2 })
            // One container bought from 150 shards leaves 50, so one costs 100.
            assertEquals(50, shop.shopOf(user).shards)

            // The Shop's loot boxes show the containers' drop chances, one row for each rarity of the server's table.
            store.dispatch(NavigationActions.GoTo(NavigationRoot.Shop()))
            assertTrue("loot boxes", device.waitUntil(20_000) { device.isShown("Loot boxes") })
            device.execute("tap Loot boxes")
            assertTrue("drop chances link", device.waitUntil(10_000) { device.isShown("containers_probabilities") })
            device.execute("tap containers_probabilities")
            // Five lines ending in a percent sign followed by a closing quote mean five rarity
            // rows.
            assertTrue("drop chances", device.waitUntil(10_000) { device.execute("screen").lines().count { it.endsWith("%\"") } == 5 })
        } finally {
            server.stop()
        }
    }
}
