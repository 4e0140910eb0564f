package com.obraro.mobile.shop

import android.view.View
import com.obraro.mobile.logInToLobby
import com.obraro.mobile.store
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import kotlin.math.abs
import standin.device.Device
import standin.server.OffersArea
import standin.server.StandInState
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.dialog.StandardDialogButton
import tanks.client.lobby.redux.shop.CreatedBillingManager
import tanks.client.lobby.redux.shop.billing.BillingCallbackImpl

/** The texts of the shown views with this id, as `screen` lists them. */
private fun Device.texts(id: String): List<String> =
    execute("screen").lines().mapNotNull { Regex("#$id \"(.*)\"").find(it)?.groupValues?.get(1) }

/** Home's offers against the stand-in server: the offer cards' times and the money box. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class OffersTest {

    @Test
    fun offerCardsAndMoneyBoxOnHome() {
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
            assertTrue("push prompt", device.waitUntil(10_000) { store.state.dialogState.current == DialogType.TEXT })
            store.state.standardDialogState.onClickListener(StandardDialogButton.FIRST, View(RuntimeEnvironment.getApplication()))

            // The money box shows the server's crystals; bought for money, they go to the user and it empties.
            assertTrue("money box", device.waitUntil(10_000) { device.texts("crystals_count").contains("${offers.boxCrystals}") })
            device.execute("server moneybox-add 500")
            assertTrue("money box filled", device.waitUntil(10_000) { device.texts("crystals_count").contains("1500") })
            store.dispatch(CreatedBillingManager(PaidBilling(BillingCallbackImpl(store))))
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
}
