/*
 * Thunk that builds a billing manager if the shop state has none and dispatches it in a
 * CreatedBillingManager action.
 */
package tanks.client.lobby.redux.shop

import android.app.Activity

import projects.tanks.android.sdk.impl.ChinaSDKService

import tanks.client.lobby.redux.Thunk
import tanks.client.lobby.redux.shop.billing.BillingCallbackImpl
import tanks.client.lobby.redux.shop.billing.BillingManager
import tanks.client.lobby.redux.shop.billing.ChinaBillingManager
import tanks.client.lobby.redux.shop.billing.GooglePlayBillingManager

class CreateGoogleBillingManager(context: Activity) : Thunk<Unit>({ store ->
  // The billing manager is created only once; China builds use the China billing backend
  if (store.state.shop.billingManager == null) {
    val impl = BillingCallbackImpl(store)
    // Only the Google Play manager gets the Activity; the China manager takes just the shared
    // callback.
    val m: BillingManager =
        if (ChinaSDKService.isUseChinaBilling) ChinaBillingManager(impl)
        else GooglePlayBillingManager(context, impl)
    // The manager reaches state only through this action; the thunk keeps no reference.
    store.dispatch(CreatedBillingManager(m))
  }
})
