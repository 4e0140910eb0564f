/*
 * Reads and writes a HashTagData as three strings in a fixed order: tag, then text, then url. init
 * must run first to fetch the three string codecs from the protocol, because decode and encode use
 * the lateinit fields. Decode and encode must keep the same field order so that a written record
 * reads back intact.
 */
package _codec.projects.tanks.multiplatform.chat.models.chat.chat

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.chat.models.chat.chat.HashTagData

class CodecHashTagData : ICodec {

    lateinit var codec_tag: ICodec

    lateinit var codec_text: ICodec

    lateinit var codec_url: ICodec

    /**
     * Each field gets its own codec, and all three are requested with the same String type info.
     */
    override fun init(protocol: IProtocol) {
        
        this.codec_tag = protocol.getCodec(TypeCodecInfo(String::class ,false))    
        
        this.codec_text = protocol.getCodec(TypeCodecInfo(String::class ,false))    
        
        this.codec_url = protocol.getCodec(TypeCodecInfo(String::class ,false))    
        
        
        
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val result = HashTagData()
        
        result.tag = codec_tag.decode(protocolBuffer) as String
        
        result.text = codec_text.decode(protocolBuffer) as String
        
        result.url = codec_url.decode(protocolBuffer) as String
        
        
        return result;
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // A null object is rejected with an exception instead of being written.
        if(obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val castedObj = obj as HashTagData
        
        codec_tag.encode(protocolBuffer, castedObj.tag)
        
        codec_text.encode(protocolBuffer, castedObj.text)
        
        codec_url.encode(protocolBuffer, castedObj.url)
        
        
    }
}
