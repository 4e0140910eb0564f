/*
 * Converts ClanChatCC to and from the wire as a Boolean inClan followed by a String selfName. Each
 * goes through a codec that init fetches from the protocol, so init must be called before decode
 * or encode, or reading a lateinit codec field throws.
 */
package _codec.projects.tanks.multiplatform.chat.models.clanchat.clanchat

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.chat.models.clanchat.clanchat.ClanChatCC

class CodecClanChatCC : ICodec {

    lateinit var codec_inClan: ICodec

    lateinit var codec_selfName: ICodec

    override fun init(protocol: IProtocol) {
        
        this.codec_inClan = protocol.getCodec(TypeCodecInfo(Boolean::class ,false))    
        
        this.codec_selfName = protocol.getCodec(TypeCodecInfo(String::class ,false))    
        
        
        
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val result = ClanChatCC()
        
        // The read order must mirror encode, with inClan first and selfName second; a cast fails
        // if a codec returns some other type.
        result.inClan = codec_inClan.decode(protocolBuffer) as Boolean
        
        result.selfName = codec_selfName.decode(protocolBuffer) as String
        
        
        return result;
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // A null object is refused with an exception rather than written.
        if(obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val castedObj = obj as ClanChatCC
        
        codec_inClan.encode(protocolBuffer, castedObj.inClan)
        
        codec_selfName.encode(protocolBuffer, castedObj.selfName)
        
        
    }
}
