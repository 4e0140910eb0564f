/*
 * A source of server numbers with a supported client version range, refreshed by update() before
 * each connection round.
 */
package alternativa.client.connection

interface ServerSelector {

    fun update()

    fun hasMoreServer(): Boolean

    fun disableServer(server: Int)

    fun selectServerForConnection(): Int

    fun getMaxSupportedClientVersion(): Int

    fun getMinSupportedClientVersion(): Int

    fun getLinkForDownloadAPK(): String

}
