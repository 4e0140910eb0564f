/*
 * Campaign source and name, sent with the hash request when set and ChinaSDKService is inactive.
 */
package alternativa.client.connection.server

object UtmParams {

    @Volatile
    var utmSource: String? = null

    @Volatile
    var utmCampaign: String? = null
}
