/*
 * Serializes a NewsItemData as six fields in a fixed sequence, mixing primitives written straight
 * to the underlying buffer with strings passed through codecs fetched in init. The order is
 * dateInSeconds, description, endDate, header, id, imageUrl. Decode and encode must follow it
 * exactly, since nothing in the stream marks where a field starts. init has to run before either
 * method.
 */
package _codec.projects.tanks.multiplatform.chat.models.news.showing

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.chat.models.news.showing.NewsItemData

class CodecNewsItemData : ICodec {

    lateinit var codec_description: ICodec

    lateinit var codec_header: ICodec

    lateinit var codec_imageUrl: ICodec

    override fun init(protocol: IProtocol) {
        
        this.codec_description = protocol.getCodec(TypeCodecInfo(String::class ,false))    
        
        this.codec_header = protocol.getCodec(TypeCodecInfo(String::class ,false))    
        
        this.codec_imageUrl = protocol.getCodec(TypeCodecInfo(String::class ,false))    
        
        
        
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val result = NewsItemData()
        
        // The two ints and the long id skip codec lookup and are read from protocolBuffer.buffer
        // directly, between the string reads.
        result.dateInSeconds = protocolBuffer.buffer.readInt()
        
        result.description = codec_description.decode(protocolBuffer) as String
        
        result.endDate = protocolBuffer.buffer.readInt()
        
        result.header = codec_header.decode(protocolBuffer) as String
        
        result.id = protocolBuffer.buffer.readLong()
        
        result.imageUrl = codec_imageUrl.decode(protocolBuffer) as String
        
        
        return result;
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if(obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val castedObj = obj as NewsItemData
        
        // Each write here pairs with the read at the same position in decode; swapping two lines
        // would shift every later field.
        protocolBuffer.buffer.writeInt((castedObj.dateInSeconds))
        
        codec_description.encode(protocolBuffer, castedObj.description)
        
        protocolBuffer.buffer.writeInt((castedObj.endDate))
        
        codec_header.encode(protocolBuffer, castedObj.header)
        
        protocolBuffer.buffer.writeLong((castedObj.id))
        
        codec_imageUrl.encode(protocolBuffer, castedObj.imageUrl)
        
        
    }
}
