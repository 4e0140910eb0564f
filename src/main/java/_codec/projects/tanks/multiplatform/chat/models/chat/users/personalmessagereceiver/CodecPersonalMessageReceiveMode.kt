/*
 * Maps a PersonalMessageReceiveMode to and from a single int read or written directly on the
 * buffer. It uses no nested codecs, so init has nothing to set up.
 */
package _codec.projects.tanks.multiplatform.chat.models.chat.users.personalmessagereceiver

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

import projects.tanks.multiplatform.chat.models.chat.users.personalmessagereceiver.PersonalMessageReceiveMode

class CodecPersonalMessageReceiveMode : ICodec {

    override fun init(protocol: IProtocol) {
        
        
        
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
                var code = protocolBuffer.buffer.readInt()

        // The codes are fixed: 0 gives ALL, 1 gives FRIENDS_ONLY and 2 gives NONE, while any other
        // code, such as 3 or -1, throws.
        return when(code) {
         0 -> PersonalMessageReceiveMode.ALL
         1 -> PersonalMessageReceiveMode.FRIENDS_ONLY
         2 -> PersonalMessageReceiveMode.NONE
        else -> throw Exception("Enum item not found for code $code")
        }
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if(obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
                // Encode writes the constant's ordinal as the int code.
                protocolBuffer.buffer.writeInt((obj as PersonalMessageReceiveMode).ordinal)
    }
}
