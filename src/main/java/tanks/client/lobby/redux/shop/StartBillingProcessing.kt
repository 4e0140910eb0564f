package tanks.client.lobby.redux.shop

/**
 * Shop action with no data, and as a plain class it compares by identity.
 */
class StartBillingProcessing : ShopAction
