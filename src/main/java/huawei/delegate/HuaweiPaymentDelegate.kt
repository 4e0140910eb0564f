package huawei.delegate

import projects.tanks.android.sdk.ItemInfo

/**
 * Hears the item list and how a payment ended; called from OkHttp and billing result threads.
 */
interface HuaweiPaymentDelegate {
  fun onGetItemList(itemList: MutableList<ItemInfo>)
  fun onUserCancelPayment()
  fun onUserPaySuccessful()
  fun onUserPayFailed()
}
