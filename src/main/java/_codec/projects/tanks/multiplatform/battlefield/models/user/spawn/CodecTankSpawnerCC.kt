/*
 * Converts a TankSpawnerCC to and from the protocol buffer as a single short holding
 * incarnationId.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.user.spawn

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.user.spawn.TankSpawnerCC

public class CodecTankSpawnerCC : ICodec {
    
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = TankSpawnerCC()
        cc.incarnationId = protocolBuffer.buffer.readShort()
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // A null object is rejected with an exception rather than written, so this codec cannot
        // encode an absent value.
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc = obj as TankSpawnerCC
        protocolBuffer.buffer.writeShort(cc.incarnationId)
    }
    
    override fun init(protocol: IProtocol) {
        
    }
    
}
