/*
 * Data-free shop action; a class, so each dispatch builds a new instance.
 */
package tanks.client.lobby.redux.shop

class FinishBillingProcessing : ShopAction
