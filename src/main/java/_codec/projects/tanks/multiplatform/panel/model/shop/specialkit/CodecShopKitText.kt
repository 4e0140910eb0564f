/*
 * Encodes a ShopKitText as color, size, text, x and y, in that order. The four ints go directly to
 * the underlying buffer, and only the text passes through the String codec obtained in init.
 * decode reads the same sequence, so reordering either side shifts every following field.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.specialkit

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.shop.specialkit.ShopKitText

class CodecShopKitText : ICodec {

    lateinit var codec_text: ICodec

    override fun init(protocol: IProtocol) {
        this.codec_text = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    @Suppress("UNCHECKED_CAST")
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val r = ShopKitText()
        r.color = protocolBuffer.buffer.readInt()
        r.size = protocolBuffer.buffer.readInt()
        // The text is read between size and x, so x and y are read correctly only after the String
        // codec has consumed exactly its own bytes.
        r.text = this.codec_text.decode(protocolBuffer) as String
        r.x = protocolBuffer.buffer.readInt()
        r.y = protocolBuffer.buffer.readInt()
        return r
    }

    override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
        if (`object` == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        } else {
            val model = `object` as ShopKitText
            protocolBuffer.buffer.writeInt(model.color)
            protocolBuffer.buffer.writeInt(model.size)
            this.codec_text.encode(protocolBuffer, model.text)
            protocolBuffer.buffer.writeInt(model.x)
            protocolBuffer.buffer.writeInt(model.y)
        }
    }
}
