/*
 * Reads and writes a UserItemFavoriteCC as one list of Long item ids. The whole list goes to a
 * list codec that the protocol returns in init. decode and encode share only that codec field, so
 * init has to be called first.
 */
package _codec.projects.tanks.multiplatform.garage.models.user.favorite

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.garage.models.user.favorite.UserItemFavoriteCC

public class CodecUserItemFavoriteCC() : ICodec {
    lateinit var codec_itemsId: ICodec

    override fun init(protocol: IProtocol) {
        codec_itemsId = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Long::class, false), false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val _res = UserItemFavoriteCC().apply {
            // The cast to List<Long> is unchecked, so only the List type is verified here and the
            // element types are not.
            this.itemsId = codec_itemsId.decode(protocolBuffer) as List<Long>
        }
        return _res
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val value = obj as UserItemFavoriteCC
        codec_itemsId.encode(protocolBuffer, value.itemsId)
    }
}
