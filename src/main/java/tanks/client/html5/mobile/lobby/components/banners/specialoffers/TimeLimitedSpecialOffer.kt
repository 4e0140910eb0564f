/*
 * Offer dialog with a countdown that can appear either as a lobby banner or as a dialog. Its
 * state, built from the store, holds the billing-in-progress flag and the current offer's item id.
 * When its view is created it marks that offer id in account storage and wires closing; subclasses
 * then call setTimer, initCrystalAndSupply and initPrice to fill it. It closes when the user taps
 * close, when billing moves from processing to finished, or when the timer's end callback runs;
 * closing dispatches the hide action that matches isShownFromBanner and stops the timer.
 */
package tanks.client.html5.mobile.lobby.components.banners.specialoffers

import alternativa.ServiceDelegate
import alternativa.locale.TimeUnitService
import alternativa.osgi.service.storage.StorageService

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.minofen.redux.RState

import java.util.concurrent.TimeUnit

import tanks.client.android.ui.components.ProgressTimerController
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.shop.FormatUtils
import tanks.client.lobby.redux.banners.BannersActions
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.shop.InitiatePurchaseFlow
import tanks.client.lobby.redux.specialoffer.SpecialOffer

/**
 * The mapStore lambda ignores the previous state and rebuilds State from the store every time.
 */
abstract class TimeLimitedSpecialOffer(
    val isShownFromBanner: Boolean = false
) : SpecialOfferFragment<TimeLimitedSpecialOffer.State>({ store, _ ->
  State(
      isBillingProcessing = store.state.shop.isBillingProcessing,
      offerId = store.state.specialOffers.specialOffer?.itemId
  )
}) {

  private val localStorage: StorageService by ServiceDelegate()
  private val timeUnitService: TimeUnitService by ServiceDelegate()

  private val timerContainer: View by lazyView(R.id.timer_container)
  private val timerView: TextView by lazyView(R.id.timer)

  // Created on first use. The first lambda formats a millisecond value into the timer text, and
  // the second closes the offer.
  private val timer: ProgressTimerController by lazy {
    ProgressTimerController(
        { timerView.text = getTimerString(it) },
        { close() }
    )
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
      inflater.inflate(R.layout.time_limited_special_offer, container, false)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // Without an offer id this returns before marking storage, wiring close or calling super. The
    // storage key is the id as a decimal string, so id 42 stores "42" as true.
    val offerId = state.offerId ?: return
    localStorage.accountsStorage.putBoolean(offerId.toString(), true)
    setCloseAction { close() }
    super.onViewCreated(view, savedInstanceState)
  }

  // Closes only on a change of isBillingProcessing from true to false; the first state, with
  // oldState null, never closes the offer.
  override fun onChange(state: State, oldState: State?) {
    if (oldState != null && oldState.isBillingProcessing && !state.isBillingProcessing) {
      close()
    }
  }

  // endTime is an absolute time in epoch milliseconds. An end 60,000 ms from now gives
  // startDown(60000).
  fun setTimer(endTime: Long) {
    timerContainer.visibility = View.VISIBLE
    timer.startDown(endTime - System.currentTimeMillis())
  }

  // Milliseconds are cut down to whole seconds before formatting, so 90,500 ms becomes 90 seconds.
  private fun getTimerString(timeToEnd: Long): String {
    return timeUnitService.formatTime(TimeUnit.MILLISECONDS.toSeconds(timeToEnd).toInt())
  }

  // Banner mode hides the banner, and dialog mode hides the dialog.
  fun close() {
    if (isShownFromBanner) {
      store.dispatch(BannersActions.HideBanner)
    } else {
      store.dispatch(DialogActions.Hide)
    }
    timer.stop()
  }

  @SuppressLint("SetTextI18n")
  open fun initCrystalAndSupply(view: View, specialOffer: SpecialOffer) {
    val crystal = view.findViewById<TextView>(R.id.crystal_count)
    val starterPackItem = store.state.shop.shopItems.specialKitPackage[specialOffer.itemId]
    crystal.text = (starterPackItem?.crystalsAmount ?: 0).toString()
    val amount = "X${starterPackItem?.everySupplyAmount ?: ""}"
    view.findViewById<TextView>(R.id.dd).text = amount
    view.findViewById<TextView>(R.id.da).text = amount
    view.findViewById<TextView>(R.id.nitro).text = amount
    view.findViewById<TextView>(R.id.first_aid).text = amount
    view.findViewById<TextView>(R.id.mine).text = amount
  }

  // The price comes from the shop items map, and a missing item counts as 0.0. The old price is
  // worked back from the discount: price 7.5 with saleInPercent 25 gives 7.5 * 100 / 75 = 10.0
  // before formatting.
  fun initPrice(specialOffer: SpecialOffer) {
    val starterPack = store.state
        .shop
        .shopItems
        .items[specialOffer.itemId]
    val price = FormatUtils.valueToString(starterPack?.price ?: 0.0, 2, false)
    val currency = FormatUtils.getLocalizedCurrencyName(starterPack?.currencyName?.uppercase()) ?: ""
    val oldPrice = if (specialOffer.saleInPercent > 0) {
      val oldPrice = (starterPack?.price ?: 0.0) * 100 / (100 - specialOffer.saleInPercent)
      "${FormatUtils.valueToString(oldPrice, 2, false)} $currency"
    } else {
      ""
    }
    setPrice("$price ${FormatUtils.getLocalizedCurrencyName(currency.uppercase())}", oldPrice)
    // Tapping anywhere on the offer card starts the purchase flow for this item id.
    content.setOnClickListener { store.dispatch(InitiatePurchaseFlow(specialOffer.itemId)) }
  }

  // The timer is stopped here as well, for when the fragment is destroyed without close() running.
  override fun onDestroy() {
    timer.stop()
    super.onDestroy()
  }


  // Compared between updates in onChange to detect the end of billing.
  data class State(
      val isBillingProcessing: Boolean,
      val offerId: Long?
  ) : RState
}
