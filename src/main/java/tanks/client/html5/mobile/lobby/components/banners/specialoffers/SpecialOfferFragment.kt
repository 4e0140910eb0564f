/*
 * Base fragment for a special-offer dialog: it inflates one shared layout and gives subclasses
 * setters to fill in the title, subtitle, body, buttons, price and close handling. Each view is
 * found lazily by id, so the setters are meant to be called once the layout exists, from
 * onViewCreated onward. The mapStore function is passed straight to ConnectedFragment, which uses
 * it to build the subclass's state S from the store.
 */
package tanks.client.html5.mobile.lobby.components.banners.specialoffers

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.annotation.StringRes

import com.minofen.redux.RState
import com.minofen.redux.Store

import tanks.client.android.ui.extension.inflate
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState

abstract class SpecialOfferFragment<S : RState>(mapStore: (Store<TOState>, S?) -> S) : ConnectedFragment<S>(mapStore) {

  /**
   * Resolved through ServiceDelegate and used by setTitle to turn a string resource id into
   * localized text.
   */
  val localizationService: LocalizationService by ServiceDelegate()

  /**
   * Public so that subclasses can attach behaviour to the whole offer card, as
   * TimeLimitedSpecialOffer.initPrice does with its purchase click.
   */
  val content: View by lazyView(R.id.content)
  private val titleView: TextView by lazyView(R.id.title)
  private val subTitleView: TextView by lazyView(R.id.subtitle)
  private val closeButton: View by lazyView(R.id.dialog_close_button)
  private val oldPriceView: TextView by lazyView(R.id.old_price)
  private val priceView: TextView by lazyView(R.id.price)
  private val bannerContent: ViewGroup by lazyView(R.id.banner_content)
  private val bannerBackground: View by lazyView(R.id.banner_background)
  private val buttonsContainer: ViewGroup by lazyView(R.id.buttons_container)


  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    super.onCreateView(inflater, container, savedInstanceState)
    return inflater.inflate(R.layout.time_limited_special_offer, container, false)
  }

  /**
   * Setting the title always hides the subtitle, so call setSubTitle after setTitle or the
   * subtitle stays hidden.
   */
  fun setTitle(@StringRes titleId: Int) {
    titleView.text = localizationService.getText(titleId)
    subTitleView.visibility = View.GONE
  }

  fun setSubTitle(subTitle: String) {
    subTitleView.visibility = View.VISIBLE
    subTitleView.text = subTitle
  }

  /**
   * Inflates the layout into bannerContent and returns the View given by the inflate extension;
   * StarterPackFragment searches that view for its count fields.
   */
  fun setContent(@LayoutRes contentResId: Int): View = bannerContent.inflate(contentResId)

  /**
   * Old buttons are cleared first, so repeated calls replace the buttons rather than stack them;
   * the container is returned, not the inflated child.
   */
  fun setButtons(@LayoutRes contentResId: Int): View {
    buttonsContainer.removeAllViews()
    buttonsContainer.inflate(contentResId)
    return buttonsContainer
  }

  /**
   * The close button and a tap on the background run the same action; calling this again replaces
   * both listeners.
   */
  fun setCloseAction(action: () -> Unit) {
    closeButton.setOnClickListener { action() }
    bannerBackground.setOnClickListener { action() }
  }

  /**
   * A blank oldPrice, the default, hides the old-price view. The strike-through flag is OR-ed in
   * so any paint flags already set are kept.
   */
  fun setPrice(price: String, oldPrice: String = "") {
    if (oldPrice.isBlank()) {
      oldPriceView.visibility = View.GONE
    }
    oldPriceView.text = oldPrice
    oldPriceView.paintFlags = oldPriceView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    priceView.text = price
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

}
