/*
 * Shows one lobby announcement as a dialog with a title, an embedded web page, a footer icon and
 * text, a countdown to its end date and an action button. The store selector picks the
 * announcement and an optional shop item. onCreateView builds the fixed parts once, while onChange
 * redraws the action button from each state it receives. When the announcement names a shop item,
 * startLoadShopIfNeed requests the shop, and a Watcher stores the loaded item back into the store
 * so the buy button can switch from generic text to a price. The timer and watcher are kept in
 * fields so both teardown callbacks can stop them.
 */
package tanks.client.html5.mobile.lobby.components.announcement

import alternativa.ServiceDelegate
import alternativa.locale.TimeUnitService
import alternativa.osgi.service.locale.LocalizationService
import alternativa.types.currentTimeMillis
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import com.minofen.redux.RState
import com.pixplicity.htmlcompat.HtmlCompat
import projects.tanks.multiplatform.battleselect.model.matchmaking.queue.RegistrationSource
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum
import projects.tanks.multiplatform.panel.model.announcement.AnnouncementClientAction
import projects.tanks.multiplatform.panel.model.announcement.AnnouncementClientAction.*
import projects.tanks.multiplatform.panel.model.announcement.AnnouncementItemInfo
import tanks.client.android.ui.components.FullScreenChromeClient
import tanks.client.android.ui.components.ProgressTimerController
import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.extension.visibleOrGone
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.announcement.AnnouncementActions
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.garage.Garage
import tanks.client.lobby.redux.matchmaking.MatchmakingActions
import tanks.client.lobby.redux.matchmaking.getMatchmakingMode
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.quests.QuestsActions
import tanks.client.lobby.redux.quests.QuestsCategory
import tanks.client.lobby.redux.shop.LoadShop
import tanks.client.lobby.redux.shop.ShopItem
import tanks.client.lobby.redux.shop.UnLoadShop
import tanks.client.lobby.redux.shop.displayPrice
import tanks.client.lobby.redux.watch.Watcher

/**
 * Maps store state to State; the announcement list must not be empty, because the fallback calls
 * first(), which throws NoSuchElementException on an empty list.
 */
class AnnouncementFragment : ConnectedFragment<AnnouncementFragment.State>({ store, props ->
    val items = store.state.announcement.items
    val currentId = store.state.announcement.currentId
    // Falls back to the first announcement when the current id is not found
    val current = items.firstOrNull { it.id == currentId } ?: items.first()

    State(
        announcementItem = current, shopItem = store.state.announcement.shopItem
    )
}) {
    // shopItem stays null until the shop load finishes, and stays null for announcements without a
    // shopItemId or whose id is missing from the loaded shop.
    data class State(val announcementItem: AnnouncementItemInfo, val shopItem: ShopItem?) : RState

    private val localeService: LocalizationService by ServiceDelegate()
    private val timeUnitService: TimeUnitService by ServiceDelegate()
    // Both fields are set in onCreateView and cleared in onDestroyView, so each new view starts
    // with fresh instances.
    private var progressTimerController: ProgressTimerController? = null
    private var watcher: Watcher? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.announcemet, container, false)
        val announcementItem = state.announcementItem

        view.findViewById<View>(R.id.dialog_close_button).setOnClickListener {
            store.dispatch(DialogActions.Hide)
        }

        // Runs before the rest so the shop item left over from a previous announcement is cleared
        // before anything reads state.shopItem.
        startLoadShopIfNeed(view, announcementItem)
        title(view, announcementItem)
        webView(view, announcementItem)
        footer(view, announcementItem)
        endDate(view, announcementItem)

        return view
    }

    private fun startLoadShopIfNeed(view: View, announcement: AnnouncementItemInfo) {
        // Resets the shared announcement shop item; without this, the buy button could show the
        // price of an item from another announcement.
        store.dispatch(AnnouncementActions.SetShopItem(null))

        val id = announcement.shopItemId
        if (id != null) {
            val loader = view.findViewById<View>(R.id.loader)
            loader.show()

            // Unloading first lets isLoaded reflect the LoadShop request below, so the watcher
            // condition is not already met by earlier shop data.
            if (store.state.shop.isLoaded) {
                store.dispatch(UnLoadShop())
            }
            store.dispatch(LoadShop(shopItem = id))

            // The callback runs once isLoaded is true; items[id] may be null, in which case
            // SetShopItem(null) is dispatched and the button keeps its generic label.
            val watcher = Watcher({ store.state.shop.isLoaded }, {
                val itemShop = store.state.shop.shopItems.items[id]
                store.dispatch(AnnouncementActions.SetShopItem(itemShop))

                loader.nonDisplay()
            })
            watcher.watch()
            this.watcher = watcher
        } else {
            val loader = view.findViewById<View>(R.id.loader)
            loader.nonDisplay()
        }
    }

    private fun title(view: View, announcement: AnnouncementItemInfo) {
        val title = announcement.announceTitle
        if (title != null) {
            val textView = view.findViewById<TextView>(R.id.title)
            textView.text = title
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun webView(view: View, announcement: AnnouncementItemInfo) {
        val url = announcement.url
        if (url != null) {
            CookieManager.getInstance().setAcceptCookie(true)
            val webView = view.findViewById<WebView>(R.id.web)
            webView.webViewClient = object : WebViewClient() {
                // Loads every non-null link inside this same WebView and returns true to mark it
                // handled; a null URL returns false and leaves the default behaviour.
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    if (url == null) return false
                    webView.loadUrl(url)
                    return true
                }
            }

            val activity = requireActivity()
            webView.webChromeClient = FullScreenChromeClient(activity)
            webView.settings.javaScriptEnabled = true
            webView.settings.setAppCacheEnabled(true)
            // The announcement page receives an extra query flag so it can tell it runs in the
            // Android client.
            val urlForAndroid = addFlagForAndroid(url)
            webView.loadUrl(urlForAndroid)
        }
    }

    private fun addFlagForAndroid(url: String): String {
        // The delimiter depends on an existing query: "page" becomes "page?is_android=1", and
        // "page?lang=en" becomes "page?lang=en&is_android=1".
        val delim = if (url.contains('?')) {
            '&'
        } else {
            '?'
        }
        return "$url${delim}is_android=1"
    }

    private fun footer(view: View, announcement: AnnouncementItemInfo) {
        // The image arrives through a callback, so the footer icon only becomes visible after
        // loading succeeds; with no footerIcon it stays hidden as laid out.
        announcement.footerIcon?.loadImageFromUIThread {
            val footer = view.findViewById<ImageView>(R.id.footer_icon)
            footer.setImageBitmap(it.data)
            footer.show()
        }

        val footerTitle = announcement.footerTitle
        if (footerTitle != null) {
            val footerText = view.findViewById<TextView>(R.id.footer_text)
            // Footer titles may contain HTML markup, which is rendered as styled text instead of
            // raw tags.
            footerText.text = HtmlCompat.fromHtml(view.context, footerTitle, 0)
            footerText.show()
        }
    }

    private fun endDate(view: View, announcement: AnnouncementItemInfo) {
        // The countdown appears only when there is an end date and the announcement asks for a
        // timer; otherwise remaining_time stays hidden.
        val endDate = announcement.endDate ?: return
        if (!announcement.showTimerInFooterTitle) return

        val remainingTime = view.findViewById<TextView>(R.id.remaining_time)
        progressTimerController = ProgressTimerController({
            // The timer value is treated as milliseconds and cut to whole seconds, for example
            // 90500 ms becomes 90 before formatting.
            remainingTime.text = timeUnitService.shortFormatTime((it / 1000).toInt(), true)
        })
        // Remaining time in milliseconds from now until the end date, which startDown counts down
        // from.
        val duration = endDate.time - currentTimeMillis()
        progressTimerController?.startDown(duration)
        remainingTime.show()
    }

    // Only the action button depends on changing state, since the shop item can arrive after the
    // view is built.
    override fun onChange(state: State, oldState: State?) {
        actionButton(state.announcementItem)
    }

    private fun actionButton(announcement: AnnouncementItemInfo) {
        val action = announcement.announcementClientAction ?: return

        // BUY_ITEM and GOTO_BATTLE get their own buttons; every other action gets a generic view
        // button that navigates.
        when (action) {
            BUY_ITEM -> buyButton(announcement)
            GOTO_BATTLE -> playButton(announcement)
            else -> navigateButton(action)
        }
    }

    private fun buyButton(announcement: AnnouncementItemInfo) {
        val shopItem = state.shopItem
        // With a loaded shop item the label is its formatted price; until then a localized generic
        // buy label is used.
        val label = if (shopItem != null) {
            displayPrice(shopItem, store.state.shop.shopItems, localeService)
        } else {
            localeService.getText(R.string.announcement_buy_button_label)
        }

        // Announcements without a shop category open the shop with NO_CATEGORY.
        val shopCategoryCategory = announcement.shopCategory ?: ShopCategoryEnum.NO_CATEGORY

        val button = button(label) {
            store.dispatch(NavigationActions.GoTo(NavigationRoot.Shop(shopCategoryCategory, shopItem?.id)))
        }

        if (shopItem != null) {
            val iconCrystal = button?.findViewById<ImageView>(R.id.shop_item_icon_crystal)
            // The crystal icon is hidden for items sold for crystals at a price of zero.
            iconCrystal?.visibleOrGone(shopItem.isSellingForCrystal && shopItem.price != 0.0)

            val iconCoin = button?.findViewById<ImageView>(R.id.shop_item_icon_coin_currency)
            iconCoin?.visibleOrGone(shopItem.isSellingForCoin)
        }
    }

    private fun playButton(announcement: AnnouncementItemInfo) {
        button(localeService.getText(R.string.announcement_play_button_label)) {
            store.dispatch(
                MatchmakingActions.Play(
                    mode = getMatchmakingMode(battleMode = announcement.battleMode),
                    source = RegistrationSource.LOBBY
                )
            )
        }
    }

    private fun navigateButton(action: AnnouncementClientAction) {
        button(localeService.getText(R.string.announcement_view_button_label)) {
            navigate(action)
        }
    }

    // BUY_ITEM, GOTO_BATTLE and any action not listed fall through to Unit, so they do nothing
    // here.
    private fun navigate(action: AnnouncementClientAction) {
        when (action) {
            GOTO_SPECIAL_MISSION -> {
                store.dispatch(
                    NavigationActions.GoTo(
                        NavigationRoot.Lobby.Quests(QuestsCategory.MAIN)
                    )
                )
            }
            GOTO_CHALLENGE -> {
                // Clears the selected quests category before navigating to the challenge list.
                store.dispatch(QuestsActions.SelectCategory(null))
                store.dispatch(
                    NavigationActions.GoTo(
                        NavigationRoot.Lobby.Quests(QuestsCategory.CHALLENGE)
                    )
                )
            }
            GOTO_GARAGE -> gotoGarage(Garage.DEFAULT_CATEGORY)
            GOTO_GARAGE_TURRET -> gotoGarage(ItemViewCategoryEnum.WEAPON)
            GOTO_GARAGE_HULL -> gotoGarage(ItemViewCategoryEnum.ARMOR)
            GOTO_GARAGE_DRONE -> gotoGarage(ItemViewCategoryEnum.DRONE)
            GOTO_GARAGE_PROTECTION -> gotoGarage(ItemViewCategoryEnum.RESISTANCE)
            GOTO_GARAGE_PAINT -> gotoGarage(ItemViewCategoryEnum.PAINT)
            GOTO_GARAGE_SUPPLIES -> gotoGarage(ItemViewCategoryEnum.INVENTORY)
            else -> Unit
        }
    }

    private fun gotoGarage(category: ItemViewCategoryEnum) {
        store.dispatch(NavigationActions.GoTo(NavigationRoot.Garage(category)))
    }

    // Returns null when the fragment has no view yet or any longer, so callers must handle a
    // missing button; each call replaces the click listener, so only the latest onClick runs.
    private fun button(
        text: String, onClick: (() -> Unit)
    ): View? {
        val actionButton = view?.findViewById<ViewGroup>(R.id.action_button)
        if (actionButton == null) return null

        actionButton.setOnClickListener {
            // Order on click: hide the dialog, run the action, then report the click with the id
            // of the announcement in the current state.
            store.dispatch(DialogActions.Hide)
            onClick.invoke()

            store.dispatch(AnnouncementActions.ActionButtonClicked(state.announcementItem.id))
        }

        val actionText = actionButton.findViewById<TextView>(R.id.action_text)
        actionText?.text = text
        actionButton.show()

        return actionButton
    }

    // After onDestroyView both fields are null, so these calls only matter when the view teardown
    // did not run first.
    override fun onDestroy() {
        progressTimerController?.stop()
        watcher?.stop()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Stopping and dropping both objects here keeps the timer and watcher from touching views
        // that no longer exist.
        progressTimerController?.stop()
        progressTimerController = null
        watcher?.stop()
        watcher = null
        super.onDestroyView()
    }
}
