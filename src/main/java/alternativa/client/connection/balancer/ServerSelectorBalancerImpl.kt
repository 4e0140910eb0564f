/*
 * Builds the server list from a JSON document read fresh from the supplied stream on every
 * update(), together with the supported client version range and the download link. Any failure
 * while reading or parsing is rethrown as ServerSelectorUpdateException. The controller then draws
 * servers at random and removes the ones that fail until the list is empty.
 */
package alternativa.client.connection.balancer

import alternativa.client.connection.NoMoreServersForSelectException
import alternativa.client.connection.ServerSelector
import alternativa.client.connection.ServerSelectorUpdateException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.UnknownHostException
import org.json.JSONObject

class ServerSelectorBalancerImpl(private val balancerConfigInputStreamBuilder: () -> InputStream) : ServerSelector {

    data class Server(val server: Int, val online: Int, val inbattles: Int)

    private val servers = ArrayList<Server>()
    override fun update() {
        try {
            val reader = InputStreamReader(balancerConfigInputStreamBuilder.invoke())
            val json = JSONObject(reader.use { it.readText() })
            // The limits default to 0 and Int.MAX_VALUE when absent, and are set before the nodes
            // are read, so a later parse failure still leaves them changed.
            minSupportedAndroidVersion = json.optInt("minSupportedAndroidVersion", 0)
            maxSupportedAndroidVersion = json.optInt("maxSupportedAndroidVersion", Int.MAX_VALUE)
            linkForDownloadAPK = json.optString("linkForDownloadAPK")
            val serversJSON = json.getJSONObject("nodes")
            val updatedServers = ArrayList<Server>()
            serversJSON.keys().forEach { key ->
                val serverJSON = serversJSON.getJSONObject(key)
                val server = Server(
                        // the server number is the node name without letters, dashes and dots
                        server = key.replace("""([-a-zA-Z.]*)""".toRegex(), "").toInt(),
                        online = serverJSON.getInt("online"),
                        inbattles = serverJSON.getInt("inbattles")
                )
                updatedServers.add(server)
            }
            // The list is swapped only after every node parsed, so a failed update keeps the
            // previous servers.
            servers.clear()
            servers.addAll(updatedServers)
        } catch (e: UnknownHostException) {
            throw ServerSelectorUpdateException()
        } catch (e: Throwable) {
            throw ServerSelectorUpdateException()
        }
    }

    private var minSupportedAndroidVersion: Int = 0

    private var maxSupportedAndroidVersion: Int = 0

    private var linkForDownloadAPK: String = ""

    override fun hasMoreServer(): Boolean = servers.isNotEmpty()

    override fun disableServer(server: Int) {
        servers.removeAll { it.server == server }
    }

    override fun selectServerForConnection(): Int {
        if (servers.isEmpty()) {
            throw NoMoreServersForSelectException(servers.toString())
        }
        // Math.random() is below 1, so the index always falls within 0 until size.
        val randomServer = servers[(Math.random() * servers.size).toInt()]
        return randomServer.server
    }

    override fun getMaxSupportedClientVersion(): Int {
        return maxSupportedAndroidVersion
    }

    override fun getMinSupportedClientVersion(): Int {
        return minSupportedAndroidVersion
    }

    override fun getLinkForDownloadAPK(): String {
        return linkForDownloadAPK
    }
}
