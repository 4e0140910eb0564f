/*
 * Converts a KitViewResourceCC to protocol bytes and back by passing each of its two ImageResource
 * fields to a codec fetched in init. init must run before decode or encode, because both use the
 * lateinit codec fields. decode reads buttonKit and then buttonKitOver, the same order encode
 * writes them, and the two sides stay aligned only while that order matches.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.kitview

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.panel.model.shop.kitview.KitViewResourceCC

class CodecKitViewResourceCC : ICodec {

    lateinit var codec_buttonKit: ICodec

    lateinit var codec_buttonKitOver: ICodec

    override fun init(protocol: IProtocol) {
        codec_buttonKit = protocol.getCodec(TypeCodecInfo(ImageResource::class, false))
        codec_buttonKitOver = protocol.getCodec(TypeCodecInfo(ImageResource::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = KitViewResourceCC()

        // The non-null cast fails if the nested codec returns null here.
        cc.buttonKit = codec_buttonKit.decode(protocolBuffer) as ImageResource

        cc.buttonKitOver = codec_buttonKitOver.decode(protocolBuffer) as ImageResource

        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        obj as KitViewResourceCC

        codec_buttonKit.encode(protocolBuffer, obj.buttonKit)

        codec_buttonKitOver.encode(protocolBuffer, obj.buttonKitOver)

    }
}
