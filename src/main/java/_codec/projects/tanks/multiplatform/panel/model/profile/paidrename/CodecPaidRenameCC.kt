/*
 * Converts PaidRenameCC to and from a ProtocolBuffer as a raw int for coinsForUidRename followed
 * by a boolean that goes through a codec fetched from the protocol. init must run before decode or
 * encode, because the lateinit codec field throws if it is read while unset.
 */
package _codec.projects.tanks.multiplatform.panel.model.profile.paidrename

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.profile.paidrename.PaidRenameCC

class CodecPaidRenameCC : ICodec {
    lateinit var codec_freeFirstTimeRenameAvailable : ICodec

    override fun init(protocol: IProtocol) {
        codec_freeFirstTimeRenameAvailable = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val obj = PaidRenameCC()
        // The int is read straight from the underlying buffer before the boolean, matching the
        // order encode writes; swapping either side misaligns the read that follows.
        obj.coinsForUidRename = protocolBuffer.buffer.readInt()
        obj.freeFirstTimeRenameAvailable = codec_freeFirstTimeRenameAvailable.decode(protocolBuffer) as Boolean
        return obj
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val newObj = obj as PaidRenameCC
        protocolBuffer.buffer.writeInt(newObj.coinsForUidRename)
        codec_freeFirstTimeRenameAvailable.encode(protocolBuffer, newObj.freeFirstTimeRenameAvailable)
    }
}
