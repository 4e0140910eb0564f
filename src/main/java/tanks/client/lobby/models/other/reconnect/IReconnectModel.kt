/*
 * Lets other models ask an object to connect to a numbered server.
 */
package tanks.client.lobby.models.other.reconnect

interface IReconnectModel {
    fun connect(serverNumber: Int)
}
