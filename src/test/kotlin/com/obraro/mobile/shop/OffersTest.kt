package com.obraro.mobile.shop

import com.obraro.mobile.logInToLobby
import com.obraro.mobile.store
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum
import standin.device.Device
import standin.server.OffersArea
import standin.server.StandInState
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.announcement.AnnouncementSpecialOfferHolder
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.shop.CreatedBillingManager
import tanks.client.lobby.redux.shop.billing.BillingCallbackImpl
import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.banner.AndroidBannerType
import tanks.client.lobby.redux.specialoffer.SpecialOffer
import tanks.client.lobby.redux.specialoffer.SpecialOfferAction
import tanks.client.lobby.redux.specialoffer.SpecialOffers

/** The texts of the shown views with this id, as `screen` lists them. */
private fun Device.texts(id: String): List<String> =
    execute("screen").lines().mapNotNull { Regex("#$id \"(.*)\"").find(it)?.groupValues?.get(1) }

/** Home's offers against the stand-in server: the offer cards' times, the first-purchase banner, the card offer, a special offer's banner and the money box. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class OffersTest {

    @Test
    fun offerCardsBannersAndMoneyBoxOnHome() {
        val (server, device) = logInToLobby()
        val store = store()
        try {
            val user = server.state.findUser(StandInState.SEEDED_UID)!!
            val offers = server.areas.filterIsInstance<OffersArea>().single().offersOf(user)

            // Each of the server's offer cards shows on Home, ending when the server's card ends.
            assertTrue("offer cards", device.waitUntil(20_000) { store.state.user.abonnements.size == offers.cards.size })
            for (card in store.state.user.abonnements) {
                assertTrue("end time of $card", abs(card.endTime - offers.cards.getValue(card.type to card.category)) < 3000)
            }
            assertTrue("cards with their timers", device.waitUntil(5_000) { device.texts("card_timer").count { it.first().isDigit() } == offers.cards.size })
            device.execute("server offer-card BONUS CRYSTALS 1")
            assertTrue("a new card", device.waitUntil(10_000) { store.state.user.abonnements.size == 3 })

            // The money box waits for the EULA, the lobby tutorial's end and the push prompt's answer.
            device.execute("tap eula_accept")
            assertTrue("push prompt", device.waitUntil(10_000) { device.isShown("leftButton") })
            device.execute("tap leftButton")

            // The money box shows the server's crystals; bought for money, they go to the user and it empties.
            assertTrue("money box", device.waitUntil(10_000) { device.texts("crystals_count").contains("${offers.boxCrystals}") })
            device.execute("server moneybox-add 500")
            assertTrue("money box filled", device.waitUntil(10_000) { device.texts("crystals_count").contains("1500") })

            // Entering the Shop shows the first-purchase banner once; its Get button opens the coins.
            device.execute("tap mm_shop")
            assertTrue("first-purchase banner", device.waitUntil(10_000) { device.isShown("get_button") })
            device.execute("tap get_button")
            assertTrue("first-purchase banner closed", device.waitUntil(10_000) { store.state.dialogState.current == DialogType.NONE && store.state.firstPurchaseBonus.coinBannerShowed })
            assertEquals(ShopCategoryEnum.COINS, store.state.shop.shopCategories.selectedCategoryType)

            // Back on Home, the shop card that the Shop loaded is offered as the card offer dialog.
            device.execute("tap mm_home")
            assertTrue("card offer", device.waitUntil(10_000) { store.state.dialogState.current == DialogType.CARD_SPECIAL_OFFER && device.isShown("showcase_button") })
            device.execute("tap close_button")
            assertTrue("card offer closed", device.waitUntil(10_000) { store.state.dialogState.current == DialogType.NONE })

            // With a store that pays, a new special offer shows as Home's banner, with its pack; a tap on it buys it.
            store.dispatch(CreatedBillingManager(PaidBilling(BillingCallbackImpl(store))))
            device.execute("server special-offer starter 1")
            assertTrue("special offer banner", device.waitUntil(10_000) { device.texts("crystal_count").contains("2000") })
            // Closed, it shows again from the offer's entry in Home's strip.
            device.execute("tap dialog_close_button")
            assertTrue("banner closed", device.waitUntil(10_000) { !device.isShown("crystal_count") })
            // The strip also holds the card's entry and the announcement's: the tap goes to the offer's own entry, by its place.
            val strip = device.current.findViewById<RecyclerView>(R.id.announcement_list)
            val entry = (0 until strip.childCount).first { strip.getChildViewHolder(strip.getChildAt(it)) is AnnouncementSpecialOfferHolder }
            device.execute("tap announcement_list[$entry]")
            assertTrue("banner from the strip", device.waitUntil(10_000) { device.texts("crystal_count").contains("2000") })
            val beforeOffer = user.crystals
            device.execute("tap content")
            assertTrue("offer bought", device.waitUntil(10_000) { user.crystals == beforeOffer + 2000 && offers.specialOffer == null })
            assertTrue("banner gone", device.waitUntil(10_000) { store.state.specialOffers.specialOffer == null && !device.isShown("crystal_count") })
            assertTrue("the payment opens the Shop", device.waitUntil(10_000) { store.state.screen.current is NavigationRoot.Shop })

            device.execute("tap mm_home")
            device.execute("tap money_box_bg")
            assertEquals(DialogType.SHOW_CURRENT_MONEYBOX, store.state.dialogState.current)
            val crystals = user.crystals
            device.execute("tap buy_button")
            assertTrue("money box bought", device.waitUntil(10_000) { user.crystals == crystals + 1500 && offers.boxCrystals == 0 })
            assertTrue("money box emptied", device.waitUntil(10_000) { store.state.moneyBox.current?.crystals == 0 && store.state.user.crystals == user.crystals })
        } finally {
            server.stop()
        }
    }

    @Test
    fun anOldOffersExpiryLeavesTheNewerOffer() {
        val newer = SpecialOffer(AndroidBannerType.BEGINNER_STARTER_PACK, 2L, 0, 0, null, 10.0, 5.0, 50, null, null)
        val offers = SpecialOfferAction.reduce(SpecialOfferAction.RemoveSpecialOffer(1L), SpecialOffers(specialOffer = newer))
        assertEquals(newer, offers.specialOffer)
    }
}
