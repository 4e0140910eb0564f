/*
 * Contract for a connection that sends command objects and can be closed.
 */
package alternativa.client.network.connection

interface Connection {
    fun sendCommand(any: Any)
    fun close()
}
