/*
 * Maps NotificationClientPlatform to an int and back: 0 decodes to ANDROID, 1 to WEB and any other
 * int throws, while encode rejects null and writes the ordinal.
 */
package _codec.projects.tanks.multiplatform.commons.models.pushnotification

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.commons.models.pushnotification.NotificationClientPlatform

class CodecNotificationClientPlatform() : ICodec {

    override fun init(protocol: IProtocol) {
        
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val enum = protocolBuffer.buffer.readInt()
        when (enum) {
            0 -> return NotificationClientPlatform.ANDROID
            1 -> return NotificationClientPlatform.WEB
            else -> throw Exception("Enum item not found for code " + enum)
        }
    }

    override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
        if (`object` == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val unmodifiableObject = `object` as NotificationClientPlatform
        // Decode gives the same constant back only if ANDROID is declared first and WEB second.
        protocolBuffer.buffer.writeInt(unmodifiableObject.ordinal)
    }

}
