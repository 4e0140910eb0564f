/*
 * Each call to newConnection returns a new WebSocketConnection that combines the fixed settings
 * given at construction with the per-call codec, context and command handler.
 */
package alternativa.client.service.transport.impl

import alternativa.client.network.CommandHandler
import alternativa.client.network.connection.Connection
import alternativa.client.network.connection.ProtectionContext
import alternativa.client.network.connection.WebSocketConnection
import alternativa.client.service.transport.ConnectionFactory
import alternativa.handler.PlatformHandler
import alternativa.protocol.ICodec

/**
 * The class is open, so a subclass can override newConnection to return a different Connection.
 */
open class ConnectionFactoryImpl(
    val host: String,
    val port: Int,
    val wsProto: String,
    val handler: PlatformHandler
    ): ConnectionFactory {

    override fun newConnection(
        commandCodec: ICodec,
        protectionContext: ProtectionContext,
        commandHandler: CommandHandler
    ): Connection {
            // No connection is cached or reused, so two calls give two separate connections to the
            // same host and port.
            return WebSocketConnection(

                host,
                port,
                wsProto,
                commandCodec,
                protectionContext,
                commandHandler,
                handler
            )
        }
}
