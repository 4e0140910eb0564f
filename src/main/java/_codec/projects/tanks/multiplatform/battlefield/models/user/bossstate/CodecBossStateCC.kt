/*
 * Serializes a BossStateCC as five values in a fixed order: enabled flag, hull id, local flag,
 * role and weapon id. The two flags and the role go through codecs fetched from the protocol in
 * init, while the two ids are raw longs on the buffer. init has to be called before decode or
 * encode. Both methods must keep the same field sequence, because nothing in the stream marks
 * which field is which.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.user.bossstate

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.user.bossstate.BossRelationRole
import projects.tanks.multiplatform.battlefield.models.user.bossstate.BossStateCC

class CodecBossStateCC() : ICodec {
    lateinit var codec_enabled : ICodec
    
    lateinit var codec_local : ICodec
    
    lateinit var codec_role : ICodec
    
    
    override fun init(protocol : IProtocol) {
        // Both Boolean fields are requested with the same TypeCodecInfo, so each flag is handled
        // by whatever Boolean codec the protocol returns.
        codec_enabled = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_local = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        // The role is looked up with EnumCodecInfo rather than TypeCodecInfo, so the protocol is
        // asked for an enum codec for BossRelationRole.
        codec_role = protocol.getCodec(EnumCodecInfo(BossRelationRole::class, false))
    }
    
    override fun decode(protocolBuffer : ProtocolBuffer) : Any {
        val result = BossStateCC()
        result.enabled = codec_enabled.decode(protocolBuffer) as Boolean
        // hullId is a raw long read between the two flag reads. Moving this line would shift every
        // later field.
        result.hullId = protocolBuffer.buffer.readLong()
        result.local = codec_local.decode(protocolBuffer) as Boolean
        result.role = codec_role.decode(protocolBuffer) as BossRelationRole
        result.weaponId = protocolBuffer.buffer.readLong()
        return result
    }
    
    override fun encode(protocolBuffer : ProtocolBuffer , value : Any?) {
        // A null value throws instead of being written, as in the other codecs here.
        if (value == null) {
        throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val structCC = value as BossStateCC
        codec_enabled.encode(protocolBuffer, structCC.enabled)
        protocolBuffer.buffer.writeLong(structCC.hullId)
        codec_local.encode(protocolBuffer, structCC.local)
        codec_role.encode(protocolBuffer, structCC.role)
        protocolBuffer.buffer.writeLong(structCC.weaponId)
    }
}
