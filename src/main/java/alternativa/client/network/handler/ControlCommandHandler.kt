/*
 * Handles the control channel of a connection: opening passes the connection to a callback,
 * closing shuts every space in the registry and then reports this handler, and each incoming
 * command runs against one shared ControlChannelContext.
 */
package alternativa.client.network.handler

import alternativa.ServiceDelegate
import alternativa.client.network.CommandHandler
import alternativa.client.network.ControlChannelContext
import alternativa.client.network.command.IServerControlCommand
import alternativa.client.network.connection.Connection
import alternativa.client.registry.SpaceRegistry
import alternativa.protocol.IProtocol

class ControlCommandHandler(
        val onOpenHandler: (Connection) -> Unit, val onCloseHandler: (ControlCommandHandler) -> Unit) : CommandHandler {

    /**
     * Must be assigned before onConnectionOpen runs, or reading it throws.
     */
    lateinit var connection: Connection

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val spaceRegistry: SpaceRegistry by ServiceDelegate(SpaceRegistry::class, null)
    val channelContext = ControlChannelContext()

    init {
        channelContext.spaceProtocol = protocol
    }

    override fun onConnectionOpen() {
        onOpenHandler.invoke(connection)
    }

    override fun onConnectionClose() {
        try {
            spaceRegistry.closeAllSpaces()
        } finally {
            // Sits in finally, so the close callback still fires when closing the spaces throws.
            onCloseHandler.invoke(this)
        }
    }

    override fun executeCommand(command: Any) {
        (command as IServerControlCommand).execute(channelContext)
    }

}
