/*
 * Reads the partner identifier from a launch-parameter map.
 */
package tanks.client.lobby.redux.partners

object Partners {

    fun getPartnerId(launchParams: Map<String, String>): String? {
        return launchParams["partnerId"]
    }

    fun isInPartnerEnvironment(launchParams: Map<String, String>): Boolean {
        // Returns false both when the key is missing and when its value is null or empty.
        return launchParams.containsKey("partnerId") &&
                !launchParams["partnerId"].isNullOrEmpty()
    }
}
