/*
 * Serializes an InformatorRecord as its id, as a raw Long, followed by its uid through a String
 * sub-codec. decode reads the same two fields in the same order and returns a new record, and init
 * has to set codec_uid before either method runs.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.moderation

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.moderation.InformatorRecord

class CodecInformatorRecord : ICodec {
    lateinit var codec_uid: ICodec

    override fun init(protocol: IProtocol) {
        codec_uid = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val `object` = InformatorRecord()
        `object`.id = (protocolBuffer.buffer.readLong())
        `object`.uid = (codec_uid.decode(protocolBuffer) as String)
        return `object`
    }

    override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
        // Null values throw here with a pointer to @ProtocolOptional, and anything else must be an
        // InformatorRecord to pass the cast.
        if (value == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val castedValue = value as InformatorRecord
        protocolBuffer.buffer.writeLong(castedValue.id)
        codec_uid.encode(protocolBuffer, castedValue.uid)
    }
}
