// Stand-in game server (not the product's server): its HTTP side on loopback, serving the
// data-centers JSON, the server-config XML that names the WebSocket port, and the resources; and the
// WebView wrapper app's login, shop and log calls, with the page that stands in for its web client,
// the China build's channel login, and the product list that the device's Play store sells.
package standin.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors

/** The client version the JSON maps to the "local" data centre (MainActivity's 20230809). */
const val CLIENT_VERSION = 20230809

class StandInHttp(private val settings: StandInSettings, private val resources: StandInResources, private val state: StandInState,
                  private val online: () -> Int) {
    private val server = HttpServer.create(InetSocketAddress(settings.host, settings.httpPort), 0)
    val port: Int get() = server.address.port

    private val base get() = "http://${settings.host}:$port"

    fun start() {
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
        server.executor = Executors.newCachedThreadPool { Thread(it, "StandInHttp").apply { isDaemon = true } }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.replace(Regex("/+"), "/")
        log("HTTP ${exchange.requestMethod} ${exchange.requestURI}")
        val body: ByteArray? = when {
            path == "/datacenters.json" -> dataCentersJson().toByteArray()
            path.matches(Regex("/config\\d+\\.xml")) -> serverConfigXml().toByteArray()
            path == "/balancer.json" -> balancerJson().toByteArray()
            path.startsWith("/resources/") -> resources.file(path.removePrefix("/resources/"))
            path == "/huawei-mobile/api/login_20240711" && exchange.requestMethod == "POST" ->
                huaweiLoginJson(params(exchange.requestBody.readBytes().decodeToString())["playerId"]).toByteArray()
            path == "/tank-huawei-mobile/api/login" && exchange.requestMethod == "POST" ->
                chinaLoginJson(params(exchange.requestBody.readBytes().decodeToString())["playerId"]).toByteArray()
            path == "/webclient" -> File("stubs/huawei/webclient/index.html").readBytes()
            path == "/mgr/tank-mobile/get-product-list" -> productListJson().toByteArray()
            path == "/play/products" -> playProductsJson().toByteArray()
            path == "/tank-huawei-mobile/api/generate-order" -> params(exchange.requestURI.rawQuery).let {
                orderJson(state.newOrder(it["uid"].orEmpty(), it["tank_id"]?.toLongOrNull()), it["tank_id"])
            }.toByteArray()
            path == "/log/add.ashx" -> ByteArray(0)
            else -> null
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1)
        } else {
            exchange.sendResponseHeaders(200, if (body.isEmpty()) -1 else body.size.toLong())
            if (body.isNotEmpty()) exchange.responseBody.write(body)
        }
    }

    private fun dataCentersJson() =
        "{\"versions\":{\"$CLIENT_VERSION\":\"local\"},\"datacenters\":{\"local\":{" +
                "\"config\":\"$base/config%server%.xml\",\"balancer\":\"$base/balancer.json\",\"resources\":\"$base/resources\"}}}"

    /** The servers (one, numbered 1, as in config1.xml), and the client versions the cluster supports. */
    private fun balancerJson() =
        "{\"minSupportedAndroidVersion\":${state.supportedClientVersions.first},\"maxSupportedAndroidVersion\":${state.supportedClientVersions.last}," +
                "\"linkForDownloadAPK\":\"${state.apkLink}\",\"nodes\":{\"node1\":{\"online\":${online()},\"inbattles\":0}}}"

    private fun serverConfigXml() =
        "<cfg><server address=\"${settings.host}\" wsProtocol=\"WS\">" +
                "<webSocketPorts><port>${settings.wsPort}</port></webSocketPorts></server></cfg>"

    private fun params(text: String?): Map<String, String> = text.orEmpty().split('&').filter { '=' in it }
        .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    /** The token JSON as a string in "data": the player's user, a new token, and the web client's page. */
    private fun huaweiLoginJson(playerId: String?): String {
        if (playerId.isNullOrEmpty()) return "{\"errCode\":1,\"message\":\"no playerId\"}"
        val data = "{\"token\":\"${state.rememberUser(state.huaweiUser(playerId))}\",\"baseUrl\":\"$base/webclient\"}"
        return "{\"data\":\"${data.replace("\"", "\\\"")}\"}"
    }

    /** The China build's login: in "data", a token with which the game server logs the player's user in. */
    private fun chinaLoginJson(playerId: String?): String =
        if (playerId.isNullOrEmpty()) "{\"errCode\":1,\"message\":\"no playerId\"}"
        else "{\"data\":\"${state.rememberUser(state.huaweiUser(playerId))}\"}"

    private fun productListJson() =
        state.products.entries.joinToString(",", "{\"data\":[", "]}") { (id, yuan) -> "{\"tankId\":$id,\"money\":\"$yuan\"}" }

    /** The Play store's product list, which the device's store reads for the product details it gives the client. */
    private fun playProductsJson() = state.playProducts.entries.joinToString(",", "[", "]") { (id, product) ->
        "{\"id\":\"$id\",\"title\":\"${product.first}\",\"price\":${product.second},\"currency\":\"USD\"}"
    }

    private fun orderJson(orderId: String?, itemId: String?) =
        if (orderId == null) "{\"errCode\":1,\"message\":\"no order for item $itemId\"}"
        else "{\"errCode\":0,\"data\":{\"orderId\":\"$orderId\",\"product\":{\"channelProductType\":0,\"channelId\":\"item$itemId\"}}}"
}
