/*
 * Encodes and decodes UidNotifierData: the uid goes through a non-optional String codec obtained
 * from the protocol in init, and the userId follows as a raw long. codec_uid is lateinit, so init
 * must come before any decode or encode.
 */
package _codec.projects.tanks.multiplatform.tanksservices.model.notifier.uid

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.tanksservices.model.notifier.uid.UidNotifierData

class CodecUidNotifierData : ICodec {
    lateinit var codec_uid: ICodec

    override fun init(protocol: IProtocol) {
        codec_uid = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val data = UidNotifierData()
        data.uid = codec_uid.decode(protocolBuffer) as String
        // userId is read only after the uid codec has consumed its bytes, matching the write order
        // in encode.
        data.userId = protocolBuffer.buffer.readLong()
        return data
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null)
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val data = obj as UidNotifierData
        codec_uid.encode(protocolBuffer, data.uid)
        protocolBuffer.buffer.writeLong(data.userId)
    }
}
