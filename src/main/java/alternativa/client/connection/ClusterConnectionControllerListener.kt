/*
 * Callbacks through which the connection controller reports connects, disconnects, failures,
 * offline state and version mismatches.
 */
package alternativa.client.connection

interface ClusterConnectionControllerListener{

    fun onClusterConnect()

    fun onClusterConnectError()

    fun onClusterDisconnect()

    fun onDeviceOffline()

    fun onVersionLessWhenServerSupported(linkForDownloadAPK: String)

    fun onVersionMoreWhenServerSupported()


}
