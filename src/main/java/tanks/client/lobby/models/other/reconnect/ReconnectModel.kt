/*
 * Runs a two-step reconnect. First, connect stores the target server number and asks the server
 * for permission. Then serverReadyToReconnect opens the connection to that stored server. The
 * model also saves a single-entrance hash and can reconnect straight to a given endpoint.
 */
package tanks.client.lobby.models.other.reconnect

import alternativa.ServiceDelegate
import alternativa.client.connection.server.ServerConnector
import alternativa.osgi.OSGi
import projects.tanks.multiplatform.tanksservices.model.reconnect.ReconnectModelBase
import projects.tanks.multiplatform.tanksservices.model.reconnect.RemoteEndpointData
import tanks.client.lobby.redux.entrance.EntranceHashStorage

class ReconnectModel: ReconnectModelBase(), IReconnectModel {

    private val connectionToServerService: ServerConnector by ServiceDelegate<ServerConnector>(ServerConnector::class)

    /**
     * Holds -1 until connect is called; serverReadyToReconnect uses whatever value is stored when
     * the server's reply arrives.
     */
    var serverNumber = -1

    override fun connect(serverNumber: Int) {
        this.serverNumber = serverNumber
        server.wantToReconnect()
    }

    override fun serverReadyToReconnect() {
        connectionToServerService.connect(serverNumber)
    }

    override fun setSingleEntranceHash(hash: String) {
        EntranceHashStorage.setSingleEntranceHash(hash)
    }

    override fun reconnectFast(remoteEndpointData: RemoteEndpointData) {
        OSGi.instance.getService(ServerConnector::class).connect(remoteEndpointData.host, remoteEndpointData.ports[0], remoteEndpointData.wsProto)
    }

}
