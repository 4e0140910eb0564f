/*
 * Writes and reads a SpectatorInfo as four fields in a fixed order: id as a raw long, then the
 * punishers-group flag, the support-group flag and uid through codecs fetched from the protocol.
 * init must run before encode or decode, because the three lateinit codec fields are unset until
 * then.
 */
package _codec.projects.tanks.multiplatform.battleservice.model.spectators

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battleservice.model.spectators.SpectatorInfo

class CodecSpectatorInfo : ICodec {

    lateinit var codec_inPunishersGroup: ICodec
    lateinit var codec_inSupportGroup: ICodec
    lateinit var codec_uid: ICodec

    override fun init(protocol: IProtocol) {
        codec_inPunishersGroup = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_inSupportGroup = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_uid = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        obj ?: throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val data = obj as SpectatorInfo
        // The buffer carries no field tags, so this write order must match decode exactly;
        // swapping two writes would shift every later read.
        protocolBuffer.buffer.writeLong(data.id)
        codec_inPunishersGroup.encode(protocolBuffer, data.inPunishersGroup)
        codec_inSupportGroup.encode(protocolBuffer, data.inSupportGroup)
        codec_uid.encode(protocolBuffer, data.uid)
    }

    override fun decode(protocolBuffer: ProtocolBuffer): SpectatorInfo {
        val newObj = SpectatorInfo()
        newObj.id = protocolBuffer.buffer.readLong()
        newObj.inPunishersGroup = codec_inPunishersGroup.decode(protocolBuffer) as Boolean
        newObj.inSupportGroup = codec_inSupportGroup.decode(protocolBuffer) as Boolean
        newObj.uid = codec_uid.decode(protocolBuffer) as String
        return newObj
    }

}
