/*
 * Singleton shop action without data; every dispatch shares one instance.
 */
package tanks.client.lobby.redux.shop

object FinishPaymentProcessing : ShopAction
