/*
 * Connection-init command pairing an opened space's id with its hash buffer, both shown by
 * toString.
 */
package alternativa.client.network.command

import alternativa.buffer.ByteBufferWrapper

class SpaceOpenedCommand(val spaceId: Long, val hash: ByteBufferWrapper) : IConnectionInitCommand {
    override fun toString(): String {
        return "[SpaceOpenedCommand spaceId=$spaceId hash=$hash]"
    }
}
