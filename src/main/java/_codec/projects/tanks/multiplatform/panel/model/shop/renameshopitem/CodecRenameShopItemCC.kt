/*
 * Serializes RenameShopItemCC to and from a ProtocolBuffer as one String field. The String codec
 * is looked up in init, so init must run before decode or encode, because the lateinit field is
 * otherwise unset.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.renameshopitem

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.shop.renameshopitem.RenameShopItemCC

class CodecRenameShopItemCC : ICodec {

    lateinit var codec_name: ICodec

    override fun init(protocol: IProtocol) {
        this.codec_name = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    @Suppress("UNCHECKED_CAST")
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val r = RenameShopItemCC()
        r.name = this.codec_name.decode(protocolBuffer) as String
        return r
    }

    override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
        if (`object` == null) {
            // A null object is rejected with an exception instead of being written, so nothing
            // reaches the buffer for it.
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        } else {
            val model = `object` as RenameShopItemCC
            this.codec_name.encode(protocolBuffer, model.name)
        }
    }
}
