/*
 * Server control command that stores the server's hash and protection flag on the control channel
 * context, where OpenSpaceCommand later reads them, so it must run before opening spaces.
 */
package alternativa.client.network.command.control.server

import alternativa.buffer.ByteBufferWrapper
import alternativa.client.network.ControlChannelContext
import alternativa.client.network.command.ControlCommand
import alternativa.client.network.command.IServerControlCommand

open class HashResponseCommand(
        var hash: ByteBufferWrapper,
        var channelProtectionEnabled: Boolean
) : ControlCommand(ControlCommand.SV_HASH_RESPONSE, "Hash response"), IServerControlCommand {

    override fun execute(context: ControlChannelContext) {
        context.hash = hash
        context.channelProtectionEnabled = channelProtectionEnabled
    }
}
