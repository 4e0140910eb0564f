/*
 * Builds a Connection from a command codec, a protection context and the handler that receives
 * commands.
 */
package alternativa.client.service.transport

import alternativa.client.network.CommandHandler
import alternativa.client.network.connection.Connection
import alternativa.client.network.connection.ProtectionContext
import alternativa.protocol.ICodec

interface ConnectionFactory {

    fun newConnection(
        commandCodec: ICodec,
        protectionContext: ProtectionContext,
        commandHandler: CommandHandler
    ): Connection
}
