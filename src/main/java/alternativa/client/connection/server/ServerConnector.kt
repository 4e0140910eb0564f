/*
 * Connects by host, port and protocol or by an integer, reporting success as a Boolean.
 */
package alternativa.client.connection.server

interface ServerConnector {
    fun connect(host: String, port: Int, wsProto: String): Boolean
    fun setOnErrorDisconnectHandler(handler: () -> Unit)
    fun connect(server: Int): Boolean
}
