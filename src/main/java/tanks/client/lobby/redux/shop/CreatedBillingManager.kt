/*
 * Action carrying a newly built billing manager, dispatched by CreateGoogleBillingManager.
 */
package tanks.client.lobby.redux.shop

import tanks.client.lobby.redux.shop.billing.BillingManager

class CreatedBillingManager(val billingManager: BillingManager) : ShopAction
