/*
 * Receives login results: a token on success, or an error code and message.
 */
package huawei.delegate

interface HuaweiLoginDelegate {
  fun onLoginSuccessful(token: String)
  fun onInitFinished(errCode: Int, errMsg: String)
  fun onLoginFailed(errCode: Int, errMsg: String)
}
