/*
 * Writes a game object as its numeric id and resolves ids back to objects in the registry's
 * current space.
 */
package alternativa.client.protocol.codec

import alternativa.ServiceDelegate
import alternativa.client.registry.SpaceRegistry
import alternativa.client.type.IGameObject
import alternativa.client.type.NullGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class GameObjectCodec : ICodec {

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        protocolBuffer.buffer.writeLong((obj as IGameObject).id)
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        // An id that the current space does not know yields NullGameObject rather than null, so
        // the decoded value is never null.
        return spaceRegistry.currentSpace.getObject(protocolBuffer.buffer.readLong()) ?: NullGameObject
    }

    override fun init(protocol: IProtocol) {
        // empty
    }

    companion object {

        /**
         * Lives in the companion, so all instances share one registry lookup.
         */
        private val spaceRegistry: SpaceRegistry by ServiceDelegate(SpaceRegistry::class, null)

    }

}
