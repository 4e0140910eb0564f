/*
 * Encodes a StatusEffectCC as nothing but its effects list, delegating entirely to a list codec
 * obtained in init. That codec is described by ListCodecInfo wrapping TypeCodecInfo for
 * StatusEffectData, so the protocol chooses how the list and its elements are handled. init must
 * precede any decode or encode call, since codec_effects is lateinit.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.status

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.status.StatusEffectCC
import projects.tanks.multiplatform.battlefield.models.status.StatusEffectData

class CodecStatusEffectCC: ICodec {
    lateinit var codec_effects: ICodec


    override fun init(protocol: IProtocol) {
    this.codec_effects = protocol.getCodec(ListCodecInfo(TypeCodecInfo(StatusEffectData::class, false), false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = StatusEffectCC()
        // The cast to List<StatusEffectData> is unchecked at runtime because of type erasure. Only
        // the List type is verified here, not its elements.
        cc.effects = codec_effects.decode(protocolBuffer) as List<StatusEffectData>
    	
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
        if(value == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }

        val cc = value as StatusEffectCC

        this.codec_effects.encode(protocolBuffer, cc.effects)
    }
}
