/*
 * Serializes a BonusRecord as its name, through a String sub-codec, followed by its value as a raw
 * Int, and decode reads them back in that order. init must run before either method so that
 * codec_name is set.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.moderation

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.moderation.BonusRecord

class CodecBonusRecord : ICodec {
    lateinit var codec_name: ICodec

    override fun init(protocol: IProtocol) {
        codec_name = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val `object` = BonusRecord()
        `object`.name = (codec_name.decode(protocolBuffer) as String)
        // The Int is read only after the name's bytes are consumed, which matches the write order
        // in encode.
        `object`.value = (protocolBuffer.buffer.readInt())
        return `object`
    }

    override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
        if (value == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val castedValue = value as BonusRecord
        codec_name.encode(protocolBuffer, castedValue.name)
        protocolBuffer.buffer.writeInt(castedValue.value)
    }
}
