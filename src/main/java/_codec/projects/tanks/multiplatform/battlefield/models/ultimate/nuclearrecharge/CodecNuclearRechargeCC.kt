/*
 * Converts a NuclearRechargeCC to and from a ProtocolBuffer: two ints are written straight to the
 * underlying buffer, then the recharge sound goes through a codec that the protocol supplies. init
 * must run before decode or encode, because it fills the lateinit sound codec, and Kotlin throws
 * when an unset lateinit property is read.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.ultimate.nuclearrecharge

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.SoundResource
import projects.tanks.multiplatform.battlefield.models.ultimate.nuclearrecharge.NuclearRechargeCC

class CodecNuclearRechargeCC() : ICodec {
    lateinit var codec_rechargeSound : ICodec
    
    override fun init(protocol : IProtocol) {
        codec_rechargeSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    }
    
    override fun decode(protocolBuffer : ProtocolBuffer) : Any {
        val result = NuclearRechargeCC()
        // Fields are read in the same order that encode writes them: activationDelayMs, then
        // maximumChargePercent, then the sound. Nothing in the stream labels the fields, so
        // changing the order in only one method misaligns every later value.
        result.activationDelayMs = protocolBuffer.buffer.readInt()
        result.maximumChargePercent = protocolBuffer.buffer.readInt()
        result.rechargeSound = codec_rechargeSound.decode(protocolBuffer) as SoundResource
        return result
    }
    
    override fun encode(protocolBuffer : ProtocolBuffer , value : Any?) {
        // A null value is rejected instead of written; the message points to @ProtocolOptional for
        // fields that may be absent.
        if (value == null) {
        throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val structCC = value as NuclearRechargeCC
        protocolBuffer.buffer.writeInt(structCC.activationDelayMs)
        protocolBuffer.buffer.writeInt(structCC.maximumChargePercent)
        codec_rechargeSound.encode(protocolBuffer, structCC.rechargeSound)
    }
}
