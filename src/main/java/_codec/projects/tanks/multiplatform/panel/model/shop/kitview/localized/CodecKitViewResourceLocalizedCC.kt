/*
 * Uses the same two-field layout as the plain kit view codec, but both buttons are
 * LocalizedImageResource values, each handled by a nested codec looked up in init. decode builds a
 * new KitViewResourceLocalizedCC and fills buttonKit before buttonKitOver. encode writes them in
 * that order too, so changing the order on one side alone would shift every later read.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.kitview.localized

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.LocalizedImageResource
import projects.tanks.multiplatform.panel.model.shop.kitview.localized.KitViewResourceLocalizedCC

class CodecKitViewResourceLocalizedCC : ICodec {

    lateinit var codec_buttonKit: ICodec

    lateinit var codec_buttonKitOver: ICodec

    override fun init(protocol: IProtocol) {
        codec_buttonKit = protocol.getCodec(TypeCodecInfo(LocalizedImageResource::class, false))
        codec_buttonKitOver = protocol.getCodec(TypeCodecInfo(LocalizedImageResource::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = KitViewResourceLocalizedCC()

        cc.buttonKit = codec_buttonKit.decode(protocolBuffer) as LocalizedImageResource

        cc.buttonKitOver = codec_buttonKitOver.decode(protocolBuffer) as LocalizedImageResource

        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // A null object is rejected before anything is written, so the buffer is left unchanged.
        // An object of any other class fails at the cast below.
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        obj as KitViewResourceLocalizedCC

        codec_buttonKit.encode(protocolBuffer, obj.buttonKit)

        codec_buttonKitOver.encode(protocolBuffer, obj.buttonKitOver)

    }
}
