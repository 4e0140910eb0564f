/*
 * Reads the XML server configuration from the stream into a ServerConfig, taking address,
 * WebSocket protocol and first port from the first server element under cfg. Failures are caught
 * and reported through the returned status, not thrown.
 */
package alternativa.client.connection.server

import alternativa.AlternativaLogger
import java.io.InputStream
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Element

class ServerConfigParser(val serverConfig: InputStream) {

    enum class InTag {
        NONE, PORT, STATUS
    }

    /**
     * Парсинг файла конфигурации
     * @return status - статус работы сервера
     * address - адрес сервера
     * port - номер порта
     * wsProto - тип протокола ws/wss
     */
    fun parse(): ServerConfig {
        // Fields read before an error keep their parsed values, so a config with an address but no
        // port returns that address, port -1 and ERROR_ON_LOAD_CONFIG.
        var status = ServerStatus.NORMAL
        var address: String? = null
        var port = -1
        var wsProto = "wss"
        try {
            val factory = DocumentBuilderFactory.newInstance()
            // Запрет внешних сущностей, если парсер поддерживает эти настройки
            runCatching { factory.setFeature("http://xml.org/sax/features/external-general-entities", false) }
            runCatching { factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false) }
            val document = factory.newDocumentBuilder().parse(serverConfig)
            val cfgElement = document.getElementsByTagName("cfg").item(0) as Element
            val chatParentElem = cfgElement.getElementsByTagName("server").item(0) as Element
            address = chatParentElem.getAttribute("address")
            val wsProtoAttr = chatParentElem.getAttribute("wsProtocol")
            // Matching is case-sensitive: "WS" selects ws, "WSS" or an absent attribute keeps wss,
            // and any other value such as "ws" throws into the error status.
            when (wsProtoAttr) {
                "WS" -> wsProto = "ws"
                "WSS", "", null -> {}
                else -> throw IllegalStateException("Unknown web socket protocol: $wsProtoAttr")
            }
            val portTag = chatParentElem.getElementsByTagName("webSocketPorts").item(0) as Element
            val portElement = portTag.getElementsByTagName("port").item(0) as Element
            // The text is not trimmed, so a port written as " 443" fails toInt and yields the
            // error status.
            port = portElement.textContent.toInt()
       } catch (e: Throwable) {
            status = ServerStatus.ERROR_ON_LOAD_CONFIG
            AlternativaLogger.error(this, "Error parse or parse server config ", e)
        }
        return ServerConfig(status, address, port, wsProto)
    }
}
