/*
 * Serializes a DroppableGoldItemCC through a Boolean codec that the protocol supplies. init must
 * run first to fetch that codec into the lateinit field. decode and encode then pass the single
 * flag to it instead of touching the buffer directly.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.droppablegold

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.garage.models.item.droppablegold.DroppableGoldItemCC

class CodecDroppableGoldItemCC : ICodec {
    /**
     * If this is read before init assigns it, Kotlin throws UninitializedPropertyAccessException.
     */
    internal lateinit var codec_showDroppableGoldAuthor: ICodec

    override fun init(protocol: IProtocol) {
        codec_showDroppableGoldAuthor = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val codecStruct = DroppableGoldItemCC()
        codecStruct.showDroppableGoldAuthor = codec_showDroppableGoldAuthor.decode(protocolBuffer) as Boolean


        return codecStruct
    }


    override fun encode(protocolBuffer: ProtocolBuffer, it: Any?) {
        if (it == null) { throw Exception("Object is null. Use @ProtocolOptional annotation.") }
        val codecStruct = it as DroppableGoldItemCC


        codec_showDroppableGoldAuthor.encode(protocolBuffer, codecStruct.showDroppableGoldAuthor)

    }
}
