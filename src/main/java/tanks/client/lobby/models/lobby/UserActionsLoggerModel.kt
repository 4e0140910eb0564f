/*
 * Reports lobby user actions to the server by listening for Redux actions, not by being called
 * directly. On load it opens one subscription on the gateway and registers a handler per action
 * class; on unload that subscription is dropped. Most handlers compare what the action asks for
 * with the store's current state and report only when they differ, so repeated selections send
 * nothing. Payment events all go through sendPaymentAction, which fills any omitted field from the
 * store or the default locale, while screen and garage events call the server directly.
 */
package tanks.client.lobby.models.lobby

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.type.IGameClass
import alternativa.client.type.IGameObject
import alternativa.client.type.ISpace
import com.minofen.redux.model.ModelSubscription
import com.minofen.redux.model.ReduxToModelGateway
import java.util.Locale
import kotlin.reflect.KClass
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum
import projects.tanks.multiplatform.tanksservices.model.logging.UserActionsLoggerModelBase
import projects.tanks.multiplatform.tanksservices.model.logging.garage.GarageAction
import projects.tanks.multiplatform.tanksservices.model.logging.payment.PaymentAction
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.garage.GarageChangeCategory
import tanks.client.lobby.redux.garage.GarageSelectItem
import tanks.client.lobby.redux.garage.GarageSelectSkin
import tanks.client.lobby.redux.navigation.NavigationActions.GoTo
import tanks.client.lobby.redux.navigation.NavigationRoot.Garage
import tanks.client.lobby.redux.navigation.NavigationRoot.Lobby.Settings
import tanks.client.lobby.redux.navigation.NavigationRoot.Shop
import tanks.client.lobby.redux.settings.SettingsChangeCategory
import tanks.client.lobby.redux.shop.ChooseItemForPurchaseConfirmation
import tanks.client.lobby.redux.shop.MakePayment
import tanks.client.lobby.redux.shop.PurchaseByCoin
import tanks.client.lobby.redux.shop.PurchaseByCrystal
import tanks.client.lobby.redux.shop.SelectCategory
import tanks.client.lobby.redux.shop.SelectItem

class UserActionsLoggerModel : UserActionsLoggerModelBase(), ObjectLoadListener, ObjectUnloadListener {
    /**
     * The gateway is used both to subscribe and to read state inside every handler.
     */
    private val gateway by ServiceDelegate<ReduxToModelGateway<TOState>>()

    /**
     * All handlers are registered inside one subscription keyed by this model, so objectUnloaded
     * can remove them together with a single call.
     */
    override fun objectLoaded() {
        gateway.subscribe(this) {
            setupScreenActions()
            setupGarageActions()
            setupSelectShopCategoryAction()
            setupSelectShopItem()
            setupShopPaymentProceed()
            setupProcessPurchaseForGameCash()
            setupSettingsActions()
            setupQuestsActions()
        }
    }

    private fun ModelSubscription.setupQuestsActions() {
        // Quest actions are not logged.
    }

    /**
     * Uses the same key as the subscribe call in objectLoaded, which removes every handler
     * registered there.
     */
    override fun objectUnloaded() {
        gateway.unsubscribe(this)
    }

    /**
     * Logged only while the shop is the current screen. Source and target screen are the same, and
     * the category names serve as sub-screens, so switching from category A to B sends (shop, "A",
     * shop, "B").
     */
    private fun ModelSubscription.setupSelectShopCategoryAction() {
        add(SelectCategory::class) { action ->
            val state = gateway.store.state
            if (state.screen.current is Shop) {
                val selectedCategoryType = state.shop.shopCategories.selectedCategoryType
                val categoryType = action.categoryType
                // Choosing the category that is already selected sends nothing.
                if (selectedCategoryType != categoryType) {
                    state.screen.current.toGameScreen().let {
                        server.changeScreenAction(it, selectedCategoryType.name, it, categoryType.name)
                    }
                }
            }
        }
    }

    /**
     * Both selecting an item and choosing one for purchase confirmation are logged as ITEM_CHOOSE
     * with the action's item id.
     */
    private fun ModelSubscription.setupSelectShopItem() {
        add(SelectItem::class) { action ->
            val selectedItemId = gateway.store.state.shop.selectedItemId
            if (selectedItemId != action.selectedItemId) {
                sendPaymentAction(PaymentAction.ITEM_CHOOSE, shopItemId = action.selectedItemId.toString())
            }
        }
        add(ChooseItemForPurchaseConfirmation::class) { action ->
            val itemForPurchase = gateway.store.state.shop.itemForPurchase
            // Compares the whole item with the store's itemForPurchase, not just its id.
            if (itemForPurchase != action.item) {
                sendPaymentAction(PaymentAction.ITEM_CHOOSE, shopItemId = action.item.id.toString())
            }
        }
    }

    private fun ModelSubscription.setupShopPaymentProceed() {
        add(MakePayment::class) { action ->
            val state = gateway.store.state
            // The item id comes from the action; the other payment fields are filled from the
            // store by sendPaymentAction.
            sendPaymentAction(PaymentAction.PROCEED, shopItemId = action.itemId.toString())
        }
    }

    /**
     * Coin and crystal purchases are logged the same way, as PROCEED keyed by the product id.
     */
    private fun ModelSubscription.setupProcessPurchaseForGameCash() {
        add(PurchaseByCoin::class) { sendPurchaseForGameCash(it.productId) }
        add(PurchaseByCrystal::class) { sendPurchaseForGameCash(it.productId) }
    }

    private fun sendPurchaseForGameCash(id: Long) {
        sendPaymentAction(PaymentAction.PROCEED, shopItemId = id.toString())
    }

    /**
     * Every argument left null is filled at send time: layoutName from the current screen's
     * game-screen name, countryCode from the default Locale's country, shopCategory from the
     * selected shop category and shopItemId from the selected item id. payModeId has no fallback
     * and stays null if not given.
     */
    private fun sendPaymentAction(paymentAction: PaymentAction,
                                  layoutName: String? = null,
                                  countryCode: String? = null,
                                  payModeId: String? = null,
                                  shopCategory: ShopCategoryEnum? = null,
                                  shopItemId: String? = null) {

        // State is read when the event is sent, so the fallbacks reflect the store as the calling
        // handler sees it.
        val state = gateway.store.state

        server.paymentAction(paymentAction,
                layoutName ?: state.screen.current.toGameScreen()?.name,
                countryCode ?: Locale.getDefault().country,
                payModeId,
                shopCategory ?: state.shop.shopCategories.selectedCategoryType,
                shopItemId ?: state.shop.selectedItemId.toString()
        )
    }

    /**
     * Follows the same pattern as shop categories, applied to the settings screen and its current
     * category.
     */
    private fun ModelSubscription.setupSettingsActions() {
        add(SettingsChangeCategory::class) { action ->
            val state = gateway.store.state
            if (state.screen.current is Settings) {
                val currentCategory = state.settings.currentCategory
                val category = action.category
                if (currentCategory != category) {
                    state.screen.current.toGameScreen().let {
                        server.changeScreenAction(it, currentCategory.name, it, category.name)
                    }
                }
            }
        }
    }

    /**
     * Each navigation is logged as a screen change, with the sub-screen of both ends taken from
     * getSubScreen.
     */
    private fun ModelSubscription.setupScreenActions() {
        add(GoTo::class) { action ->
            val state = gateway.store.state
            val current = state.screen.current
            // Navigating to the screen that is already current logs nothing, not even payment open
            // or close.
            if (current != action.screen) {
                server.changeScreenAction(
                        current.toGameScreen(),
                        getSubScreen(current, state),
                        action.screen.toGameScreen(),
                        getSubScreen(action.screen, state))

                // Entering the shop sends OPEN_PAYMENT with the screen being left as layout. For
                // example, going from the garage to the shop reports the garage's name.
                if (current !is Shop && action.screen is Shop) {
                    sendPaymentAction(PaymentAction.OPEN_PAYMENT, layoutName = current.toGameScreen()?.name)
                }

                // Leaving the shop sends CLOSE_PAYMENT with the destination screen as layout,
                // which mirrors the open case.
                if (current is Shop && action.screen !is Shop) {
                    sendPaymentAction(PaymentAction.CLOSE_PAYMENT, layoutName = action.screen.toGameScreen()?.name)
                }
            }
        }
    }

    /**
     * Each garage handler returns early unless the garage is the current screen.
     */
    private fun ModelSubscription.setupGarageActions() {
        add(GarageSelectItem::class) { action ->
            val state = gateway.store.state
            if (state.screen.current !is Garage) return@add
            // A null item id is skipped. Otherwise the id is wrapped in an object that exposes
            // only that id.
            action.itemId?.let {
                server.garageAction(GarageAction.SELECT_ITEM, fakeGameObject(it))
            }
        }
        add(GarageSelectSkin::class) { action ->
            val state = gateway.store.state
            if (state.screen.current !is Garage) return@add
            // Skin selection is reported as SELECT_ITEM, the same action used for item selection.
            action.skinId?.let {
                server.garageAction(GarageAction.SELECT_ITEM, fakeGameObject(it))
            }
        }
        // A garage category change is logged as a screen change within the garage, with category
        // names as sub-screens. Nothing is sent if the category does not change.
        add(GarageChangeCategory::class) { action ->
            val state = gateway.store.state
            if (state.screen.current !is Garage) return@add
            val currentCategory = state.garage.currentCategory
            val category = action.category
            if (currentCategory != category) {
                state.screen.current.toGameScreen().let {
                    server.changeScreenAction(it, currentCategory.name, it, category.name)
                }
            }
        }
    }

    // Stand-in game object that only carries an id for logging.
    private fun fakeGameObject(objectId: Long): IGameObject {
        // Only id is implemented; every other member throws UnsupportedOperationException, so
        // this object suits only code that reads nothing but the id.
        return object : IGameObject {
            override val space: ISpace
                get() = throw UnsupportedOperationException()

            /**
             * Holds the only value this object returns, which is the id passed to fakeGameObject.
             */
            override val id: Long = objectId

            override val name: String
                get() = throw UnsupportedOperationException()

            override val gameClass: IGameClass
                get() = throw UnsupportedOperationException()

            override val isDestroyed: Boolean
                get() = throw UnsupportedOperationException()

            override fun hasModel(modelInterface: KClass<out Any>): Boolean {
                throw UnsupportedOperationException()
            }

            override fun <T : Any> adapt(interf: KClass<T>): T {
                throw UnsupportedOperationException()
            }

            override fun <T : Any> event(interf: KClass<T>): T {
                throw UnsupportedOperationException()
            }

            override fun <T : Any> adaptOrNull(interf: KClass<T>): T? {
                throw UnsupportedOperationException()
            }
        }
    }

    override fun trackPurchase(currency: String, amount: Double, productId: Long, category: String, transactionId: String) {
    }

    override fun trackPurchaseForGameCurrency(currency: String, amount: Int, productId: Long, source: String) {
    }
}
