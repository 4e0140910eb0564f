/*
 * Converts ShopItemCategoryCC to and from the buffer by handing its single category field to the
 * codec that the protocol returns for IGameObject. The wire form of that reference is therefore
 * whatever that codec writes. init must be called before decode or encode.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.shopitemcategory

import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.shop.shopitemcategory.ShopItemCategoryCC

class CodecShopItemCategoryCC : ICodec {

    lateinit var codec_category: ICodec

    override fun init(protocol: IProtocol) {
        this.codec_category = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
    }

    @Suppress("UNCHECKED_CAST")
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val r = ShopItemCategoryCC()
        // The cast throws ClassCastException if the returned codec yields something other than an
        // IGameObject.
        r.category = this.codec_category.decode(protocolBuffer) as IGameObject
        return r
    }

    override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
        if (`object` == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        } else {
            val model = `object` as ShopItemCategoryCC
            this.codec_category.encode(protocolBuffer, model.category)
        }
    }
}
