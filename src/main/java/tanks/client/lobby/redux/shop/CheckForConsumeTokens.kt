/*
 * Shop action wrapping one purchase's data; as a plain class, it compares by identity.
 */
package tanks.client.lobby.redux.shop

import projects.tanks.multiplatform.panel.model.payment.modes.android.PurchaseData

class CheckForConsumeTokens(val purchaseData: PurchaseData) : ShopAction
