/*
 * Offers a single server, number 1, accepting every non-negative build version; update() makes it
 * available again.
 */
package alternativa.client.connection.balancer

import alternativa.client.connection.ServerSelector

class ServerSelectorSimpleImpl : ServerSelector{

    private var serversCount = 0


    override fun update() {
        serversCount = 1
    }

    override fun hasMoreServer(): Boolean = serversCount > 0

    override fun disableServer(server: Int) {
        // After one failed attempt hasMoreServer is false until the next update().
        serversCount--
    }

    override fun selectServerForConnection(): Int {
        return 1
    }

    override fun getLinkForDownloadAPK(): String {
        return ""
    }

    override fun getMaxSupportedClientVersion(): Int {
        return Int.MAX_VALUE
    }

    override fun getMinSupportedClientVersion(): Int {
        return 0
    }
}
