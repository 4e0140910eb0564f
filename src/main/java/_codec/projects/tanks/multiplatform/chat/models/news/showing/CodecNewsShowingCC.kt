/*
 * Encodes a NewsShowingCC as its single newsItems list, handing the whole list to one codec that
 * the protocol builds from a list descriptor around NewsItemData. The work for each item therefore
 * goes through whatever codec the protocol returns for NewsItemData.
 */
package _codec.projects.tanks.multiplatform.chat.models.news.showing

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.chat.models.news.showing.NewsItemData
import projects.tanks.multiplatform.chat.models.news.showing.NewsShowingCC

class CodecNewsShowingCC : ICodec {

    lateinit var codec_newsItems: ICodec

    override fun init(protocol: IProtocol) {
        
        this.codec_newsItems = protocol.getCodec(ListCodecInfo(TypeCodecInfo(NewsItemData::class ,false), false))    
        
        
        
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val result = NewsShowingCC()
        
        // The decoded value is cast unchecked to List<NewsItemData>, so element types are not
        // verified here.
        result.newsItems = codec_newsItems.decode(protocolBuffer) as List<NewsItemData>
        
        
        return result;
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if(obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val castedObj = obj as NewsShowingCC
        
        codec_newsItems.encode(protocolBuffer, castedObj.newsItems)
        
        
    }
}
