/*
 * Bundles a target object id, a method id and a protocol buffer into one command, and toString
 * prints all three.
 */
package alternativa.client.network.command

import alternativa.protocol.ProtocolBuffer

class SpaceCommand(val objectId: Long, val methodId: Long, val protocolBuffer: ProtocolBuffer) {
    companion object {
        val PRODUCE_HASH: Byte = 3
    }

    override fun toString(): String {
        return "SpaceCommand(objectId=$objectId, methodId=$methodId, protocolBuffer=$protocolBuffer)"
    }
}
