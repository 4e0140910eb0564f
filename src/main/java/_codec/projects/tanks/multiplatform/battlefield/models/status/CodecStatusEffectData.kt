/*
 * Writes a StatusEffectData as int duration, long effectId and int influencePercent, in that
 * order. Decode reads the same three fields in the same order, so changing the order in only one
 * method would misread the long as ints.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.status

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.status.StatusEffectData

class CodecStatusEffectData: ICodec {

    override fun init(protocol: IProtocol) {
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val data = StatusEffectData()
        data.duration = protocolBuffer.buffer.readInt()
    
        // effectId is the only 64-bit field. It must be read with readLong so that the offset of
        // influencePercent stays aligned.
        data.effectId = protocolBuffer.buffer.readLong()
    
        data.influencePercent = protocolBuffer.buffer.readInt()
    
        return data
    }

    override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
        if(value == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }

        val data = value as StatusEffectData
        protocolBuffer.buffer.writeInt(data.duration)

        protocolBuffer.buffer.writeLong(data.effectId)

        protocolBuffer.buffer.writeInt(data.influencePercent)

    }
}
