/*
 * Serializes OnlineNotifierData field by field. The online flag goes through the protocol's
 * Boolean codec, then serverNumber is written as an int, timeSinceLastVisitInSec as a long and
 * userId as a long. The codec for the flag comes from init, which must run before decode or
 * encode.
 */
package _codec.projects.tanks.multiplatform.tanksservices.model.notifier.online

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.tanksservices.model.notifier.online.OnlineNotifierData

class CodecOnlineNotifierData : ICodec {
    lateinit var codec_online: ICodec

    override fun init(protocol: IProtocol) {
        this.codec_online = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val obj = OnlineNotifierData()
        obj.online = codec_online.decode(protocolBuffer) as Boolean
        // Fields are read in exactly the order encode writes them, with no tags in between.
        // Swapping any two would shift every later value, for instance reading part of a long as
        // serverNumber.
        obj.serverNumber = protocolBuffer.buffer.readInt()
        obj.timeSinceLastVisitInSec = protocolBuffer.buffer.readLong()
        obj.userId = protocolBuffer.buffer.readLong()
        return obj
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        obj as OnlineNotifierData
        codec_online.encode(protocolBuffer, obj.online)
        protocolBuffer.buffer.writeInt(obj.serverNumber)
        protocolBuffer.buffer.writeLong(obj.timeSinceLastVisitInSec)
        protocolBuffer.buffer.writeLong(obj.userId)
    }

}
