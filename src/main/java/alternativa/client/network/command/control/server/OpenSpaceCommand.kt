/*
 * Server control command that opens a space by id: on execution it chooses a protection context
 * from the flag and hash stored earlier on the control channel context, builds a Space with it,
 * and adds that space to the shared registry.
 */
package alternativa.client.network.command.control.server

import alternativa.ServiceDelegate
import alternativa.client.network.ControlChannelContext
import alternativa.client.network.command.ControlCommand
import alternativa.client.network.command.IServerControlCommand
import alternativa.client.network.connection.ProtectionContext
import alternativa.client.network.connection.protection.PrimitiveProtectionContext
import alternativa.client.network.connection.protection.XorBasedProtectionContext
import alternativa.client.registry.SpaceRegistry
import alternativa.client.type.impl.Space

open class OpenSpaceCommand(
        val spaceId: Long
) : ControlCommand(ControlCommand.SV_OPEN_SPACE, "Open space"), IServerControlCommand {
    companion object {
        /**
         * Resolved through ServiceDelegate and held in the companion, so every instance adds to
         * the same registry.
         */
        val spaceRegistry: SpaceRegistry by ServiceDelegate(SpaceRegistry::class, null)
    }

    override fun execute(context: ControlChannelContext) {
        val protectionContext: ProtectionContext
        // With protection on, each space gets its own XOR-based context built from the channel
        // hash and its id; otherwise the shared primitive context is used.
        if (context.channelProtectionEnabled) {
            protectionContext = XorBasedProtectionContext(context.hash, spaceId)
        } else {
            protectionContext = PrimitiveProtectionContext.INSTANCE
        }
        // The space unregisters itself from the registry when it is closed
        val space = Space(spaceId, context.spaceProtocol, protectionContext, context.hash, { it -> spaceRegistry.removeSpace(it) })
        spaceRegistry.addSpace(space)
    }

    override fun toString(): String {
        return "[OpenSpaceCommand spaceId=${spaceId}]"
    }
}
