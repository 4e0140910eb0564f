/*
 * Reads and writes a TeslaTarget as a long id, an int incarnation, a Vector3 position and an enum
 * type, in that order. The first two are raw buffer values. Position and type go through codecs
 * fetched in init, which must be called first because those fields are lateinit.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.tesla

import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.tesla.TeslaTarget
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.tesla.TeslaTargetType

class CodecTeslaTarget : ICodec {
    lateinit var codec_position : ICodec
    lateinit var codec_type : ICodec

    override fun init(protocol: IProtocol) {
        codec_position = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
        // The type uses an enum codec info rather than a type codec info, so its form in the
        // buffer is whatever the protocol's enum codec produces.
        codec_type = protocol.getCodec(EnumCodecInfo(TeslaTargetType::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer) : Any {
        val cc : TeslaTarget = TeslaTarget()
        cc.id = protocolBuffer.buffer.readLong()
        cc.incarnation = protocolBuffer.buffer.readInt()
        cc.position = codec_position.decode(protocolBuffer) as Vector3
        cc.type = codec_type.decode(protocolBuffer) as TeslaTargetType
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null)
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        
        val cc : TeslaTarget = obj as TeslaTarget

        protocolBuffer.buffer.writeLong(cc.id)
        protocolBuffer.buffer.writeInt(cc.incarnation)
        codec_position.encode(protocolBuffer, cc.position)
        codec_type.encode(protocolBuffer, cc.type)
    }


}
