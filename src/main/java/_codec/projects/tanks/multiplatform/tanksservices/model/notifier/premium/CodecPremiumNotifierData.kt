/*
 * Serializes PremiumNotifierData as the hasPremium flag, encoded by the protocol's Boolean codec
 * fetched in init, followed by the userId long. decode reads the two in the same order encode
 * writes them.
 */
package _codec.projects.tanks.multiplatform.tanksservices.model.notifier.premium

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.tanksservices.model.notifier.premium.PremiumNotifierData

class CodecPremiumNotifierData : ICodec {
    /**
     * Filled by init; calling decode or encode before init throws
     * UninitializedPropertyAccessException.
     */
    lateinit var codec_hasPremium: ICodec

    override fun init(protocol: IProtocol) {
        this.codec_hasPremium = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }
    
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val obj = PremiumNotifierData()
        obj.hasPremium = codec_hasPremium.decode(protocolBuffer) as Boolean
        obj.userId = protocolBuffer.buffer.readLong()
        return obj
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        // A non-PremiumNotifierData argument fails this cast with ClassCastException before
        // anything is written.
        obj as PremiumNotifierData
        codec_hasPremium.encode(protocolBuffer, obj.hasPremium)
        protocolBuffer.buffer.writeLong(obj.userId)
    }

}
