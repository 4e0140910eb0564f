/*
 * Converts a GoodsCC to and from the protocol buffer by passing its goods list to a list codec
 * that init gets from the protocol. init must run before decode or encode, because codec_goods is
 * lateinit and throws until it is set.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.goods

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.donationalert.types.GoodsInfoData
import projects.tanks.multiplatform.panel.model.shop.goods.GoodsCC

class CodecGoodsCC : ICodec {
    internal lateinit var codec_goods: ICodec

    override fun init(protocol: IProtocol) {
        // The list and its GoodsInfoData elements are both requested with false as the second
        // argument, as every other codec lookup in these files does.
        codec_goods = protocol.getCodec(ListCodecInfo(TypeCodecInfo(GoodsInfoData::class, false), false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = GoodsCC()
        cc.goods = codec_goods.decode(protocolBuffer) as List<GoodsInfoData>
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        } else {
            val cc = obj as GoodsCC
            // Only the goods list is written, so decode reads back exactly what this call
            // produces.
            codec_goods.encode(protocolBuffer, cc.goods)
        }
    }
}
