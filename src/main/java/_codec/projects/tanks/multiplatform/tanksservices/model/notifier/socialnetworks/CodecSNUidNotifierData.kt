/*
 * Serializes SNUidNotifierData as the snUid string, handled by a non-optional String codec looked
 * up in init, then the userId as a raw long. init has to be called before decode or encode,
 * because codec_snUid is lateinit.
 */
package _codec.projects.tanks.multiplatform.tanksservices.model.notifier.socialnetworks

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.tanksservices.model.notifier.socialnetworks.SNUidNotifierData

class CodecSNUidNotifierData : ICodec {
    lateinit var codec_snUid: ICodec

    override fun init(protocol: IProtocol) {
        codec_snUid = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val data = SNUidNotifierData()
        data.snUid = codec_snUid.decode(protocolBuffer) as String
        data.userId = protocolBuffer.buffer.readLong()
        return data
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // A null object is rejected here rather than written, and a non-null object of another
        // type fails at the cast below.
        if (obj == null)
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val data = obj as SNUidNotifierData
        codec_snUid.encode(protocolBuffer, data.snUid)
        protocolBuffer.buffer.writeLong(data.userId)
    }
}
