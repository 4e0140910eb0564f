/*
 * Lists the callbacks that bridge calls from the page are forwarded to, one per page request.
 */
package huawei.delegate

import android.content.pm.PackageManager

interface ActivityWebviewDelegate {
  fun onPayItem(itemId: String)
  @Throws(PackageManager.NameNotFoundException::class)
  fun onPrepareGetItemList()
  fun onWebviewIsReady()
  fun onWebPageReadyWithApiVersion(apiVersion: String)
  fun opOpenNativePopUp(info: String)
}
