/*
 * Blocks the calling thread, retrying until one server from a ServerSelector accepts a
 * ServerConnector connection. Each round refreshes the selector, checks the client build against
 * the supported range, then tries servers, reporting every outcome to the listener and sleeping
 * sleepTime between failed rounds.
 */
package alternativa.client.connection

import alternativa.AlternativaLogger
import alternativa.client.connection.server.ServerConnector
import java.net.UnknownHostException

class ClusterConnectionController(private val listener: ClusterConnectionControllerListener,
                                  private val serverSelector: ServerSelector,
                                  private val serverConnector: ServerConnector,
                                  private val clientBuildVersion: Int,
                                  private val sleepTime: Long = 1000 * 5) {

    init {
        // Set once at construction, so connection drops after connect() returns still reach the
        // listener.
        serverConnector.setOnErrorDisconnectHandler { listener.onClusterDisconnect() }
    }

    fun connect() {
        var isConnected = false
        var attemptCount = 0
        while (!isConnected) {
            try {
                serverSelector.update()
                when {
                    // A build outside the range skips the server attempts and the counter; with
                    // build 40 and minimum 45, the link is reported every sleepTime until update()
                    // lowers the minimum.
                    clientBuildVersion < serverSelector.getMinSupportedClientVersion() -> {
                        listener.onVersionLessWhenServerSupported(serverSelector.getLinkForDownloadAPK())
                        Thread.sleep(sleepTime)
                        continue
                    }
                    clientBuildVersion > serverSelector.getMaxSupportedClientVersion() -> {
                        listener.onVersionMoreWhenServerSupported()
                        Thread.sleep(sleepTime)
                        continue
                    }
                    else -> {}
                }
                // Each failed server is disabled, so with three servers where only the third
                // answers, two are dropped before onClusterConnect; an empty list ends the loop
                // before selection.
                while (serverSelector.hasMoreServer() && !isConnected) {
                    val server = serverSelector.selectServerForConnection()
                    isConnected = serverConnector.connect(server)
                    if (isConnected) {
                        listener.onClusterConnect()
                    } else {
                        serverSelector.disableServer(server)
                    }
                }
                if (!isConnected) listener.onClusterConnectError()
                if (!isConnected) Thread.sleep(sleepTime)

                attemptCount++
                if (attemptCount == 50) {
                    AlternativaLogger.error(this, "Error connect to cluster, attemptCount = $attemptCount")
                }
            } catch (e: UnknownHostException) {
                listener.onDeviceOffline()
                Thread.sleep(sleepTime)
            } catch (e: ServerSelectorUpdateException) {
                listener.onClusterConnectError()
                Thread.sleep(sleepTime)
            }
        }
    }
}
