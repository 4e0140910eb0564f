/*
 * Writes an EffectLevelCC as a single int, its effectLevel, and reads it back the same way.
 * Nothing is looked up in init.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.effects.effectlevel

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.effects.effectlevel.EffectLevelCC

class CodecEffectLevelCC: ICodec {

    override fun init(protocol: IProtocol) {
    }

    override fun decode(protocolBuffer:ProtocolBuffer): Any {
        val obj = EffectLevelCC()
        // The int is taken as it stands, with no range check, so negative or very large levels
        // pass through unchanged.
        obj.effectLevel = protocolBuffer.buffer.readInt()
        return obj
    }

    /**
     * A null argument throws, and any type other than EffectLevelCC fails the cast below.
     */
    override fun encode(protocolBuffer:ProtocolBuffer, obj: Any?) {
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        } else {
            val cc = obj as EffectLevelCC
            protocolBuffer.buffer.writeInt(cc.effectLevel)
        }
    }

}
