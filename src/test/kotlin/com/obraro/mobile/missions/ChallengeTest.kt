/*
 * Logs in to the lobby and checks the challenge from two sides. On the server, the "stars" command
 * adds stars, and the tier reward must arrive once in both the store and the server's user. On the
 * client, the menus are used to buy the battle pass and to open the tiers screen from a challenge
 * category. Each test stops its server in a finally block.
 */
package com.obraro.mobile.missions

import com.obraro.mobile.logInToLobby
import com.obraro.mobile.store
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import projects.tanks.multiplatform.garage.prototypes.item.abonement.battlepass.BattlePassFlavorEnum
import projects.tanks.multiplatform.panel.model.questcategory.QuestCategoryData
import projects.tanks.multiplatform.panel.model.questcategory.QuestCategoryTypeEnum
import standin.device.DeviceRunner
import standin.server.ShopArea
import standin.server.StandInState
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.questcategory.QuestCategoriesActions

/** Job 29: the challenge shows its tiers; reaching a tier gives its reward once and offers it in the tier reward dialog; the battle pass is bought from its info; the menu's challenge category shows it too. */
@RunWith(DeviceRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class ChallengeTest {

    /**
     * Stars are added through the server command "stars", and the result is read back from the
     * store's star count for the ORDINARY flavor.
     */
    @Test
    fun reachingATierGivesItsRewardOnceAndThePassIsBoughtFromItsInfo() {
        val (server, device) = logInToLobby()
        try {
            val user = server.state.findUser(StandInState.SEEDED_UID)!!
            device.execute("tap event_challenge_bg")
            assertTrue("challenge screen", device.waitUntil(10_000) { device.isShown("tiers_container") })

            // Read before adding stars, so the tier reward is measured as a difference: 12 stars
            // must give crystals + 100.
            val crystals = user.crystals
            device.execute("server stars ${user.uid} 12")
            assertTrue("tier reward dialog", device.waitUntil(10_000) { store().state.dialogState.current == DialogType.TIER_REWARD })
            assertTrue("reward added", device.waitUntil(10_000) { store().state.user.crystals == crystals + 100 })
            assertEquals(12, store().state.challenges.getStars(BattlePassFlavorEnum.ORDINARY))

            // One more star brings the total to 13. The server's crystals staying at crystals +
            // 100 shows the tier reward was not paid twice.
            device.execute("server stars ${user.uid} 1")
            assertTrue(device.waitUntil(10_000) { store().state.challenges.getStars(BattlePassFlavorEnum.ORDINARY) == 13 })
            assertEquals(crystals + 100, user.crystals)

            // The client knows the pass's package once the Shop has loaded the shop's items.
            device.execute("tap mm_shop")
            assertTrue("shop loaded", device.waitUntil(20_000) { store().state.shop.isLoaded })
            // The main menu drops a tap within 200 ms of the one before, as a double tap.
            device.execute("wait 250")
            device.execute("tap mm_home")
            assertTrue("Home", device.waitUntil(10_000) { device.isShown("event_challenge_bg") })
            device.execute("tap event_challenge_bg")
            assertTrue("challenge screen", device.waitUntil(10_000) { device.isShown("tiers_container") })
            device.execute("tap buy_button")
            assertTrue("the pass's info at its price", device.waitUntil(10_000) { device.isShown("battlepass_info_buy_button") && device.isShown("battlepass_info_coin_icon") })

            val coins = user.coins
            device.execute("tap battlepass_info_buy_button")
            assertTrue("pass bought", device.waitUntil(10_000) { store().state.challenges.hasBattlePass(BattlePassFlavorEnum.ORDINARY) })
            // The expected coin cost comes from the single ShopArea's BATTLE_PASS product, so the
            // test follows whatever price the server holds. getValue throws if that product is
            // missing.
            val price = server.areas.filterIsInstance<ShopArea>().single().products.getValue(ShopArea.BATTLE_PASS).price.toInt()
            assertTrue("its coins taken", device.waitUntil(10_000) { user.coins == coins - price })
        } finally {
            server.stop()
        }
    }

    @Test
    fun theMenusChallengeCategoryShowsTheChallenge() {
        val (server, device) = logInToLobby()
        try {
            // A challenge category beside the server's (the stand-in serves none).
            assertTrue("categories", device.waitUntil(10_000) { store().state.questCategories.categories.isNotEmpty() })
            val categories = store().state.questCategories.categories
            // Reuses the first served category's color and image, which needs the non-empty list
            // waited for above. Its CHALLENGE type and its name, which the test taps, set it
            // apart.
            val challenge = QuestCategoryData(categories[0].color, "", null, false, 9L, categories[0].image, 9, "Spring challenge", null, QuestCategoryTypeEnum.CHALLENGE)
            store().dispatch(QuestCategoriesActions.SetQuestCategories(categories + challenge))
            device.execute("tap mm_quests")
            assertTrue("quests", device.waitUntil(10_000) { device.isShown("Spring challenge") && device.isShown("First victory") })
            device.execute("tap Spring challenge")
            // The tiers must show and the quest list's "First victory" must be gone, which shows
            // the tap led to the challenge screen and not to a quest list.
            assertTrue("challenge screen", device.waitUntil(10_000) { device.isShown("tiers_container") && !device.isShown("First victory") })
        } finally {
            server.stop()
        }
    }
}
