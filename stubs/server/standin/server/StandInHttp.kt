// Stand-in game server (not the product's server): its HTTP side on loopback, serving the
// data-centers JSON, the server-config XML that names the WebSocket port, and the resources.
package standin.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.Executors

/** The client version the JSON maps to the "local" data centre (MainActivity's 20230809). */
const val CLIENT_VERSION = 20230809

class StandInHttp(private val settings: StandInSettings, private val resources: StandInResources) {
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
            path.startsWith("/resources/") -> resources.file(path.removePrefix("/resources/"))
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
                "\"config\":\"$base/config%server%.xml\",\"balancer\":\"\",\"resources\":\"$base/resources\"}}}"

    private fun serverConfigXml() =
        "<cfg><server address=\"${settings.host}\" wsProtocol=\"WS\">" +
                "<webSocketPorts><port>${settings.wsPort}</port></webSocketPorts></server></cfg>"
}
