/*
 * Encodes and decodes a LootboxAndPaintCC as six fields in a fixed order: button, buttonOver,
 * crystalCount, lootBoxPreview, lootboxCount, paintPreview. The four images go through
 * ImageResource codecs set up in init. The two counts are raw ints placed between them, so their
 * positions are part of the layout, and encode mirrors decode step for step.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.lootboxandpaintkit

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.panel.model.shop.lootboxandpaintkit.LootboxAndPaintCC

class CodecLootboxAndPaintCC : ICodec {

    lateinit var codec_button: ICodec

    lateinit var codec_buttonOver: ICodec

    lateinit var codec_lootBoxPreview: ICodec

    lateinit var codec_paintPreview: ICodec

    override fun init(protocol: IProtocol) {
        codec_button = protocol.getCodec(TypeCodecInfo(ImageResource::class, false))
        codec_buttonOver = protocol.getCodec(TypeCodecInfo(ImageResource::class, false))
        codec_lootBoxPreview = protocol.getCodec(TypeCodecInfo(ImageResource::class, false))
        // Only this lookup passes true, the optional setting that lets paintPreview be null. The
        // other three images are fetched with false.
        codec_paintPreview = protocol.getCodec(TypeCodecInfo(ImageResource::class, true))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = LootboxAndPaintCC()

        cc.button = codec_button.decode(protocolBuffer) as ImageResource

        cc.buttonOver = codec_buttonOver.decode(protocolBuffer) as ImageResource

        // crystalCount sits between buttonOver and lootBoxPreview, so moving this read without
        // moving the matching write misaligns every field after it.
        cc.crystalCount = protocolBuffer.buffer.readInt()

        cc.lootBoxPreview = codec_lootBoxPreview.decode(protocolBuffer) as ImageResource

        cc.lootboxCount = protocolBuffer.buffer.readInt()

        // Optional field: the codec may return null
        cc.paintPreview = codec_paintPreview.decode(protocolBuffer) as ImageResource?

        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        obj as LootboxAndPaintCC

        codec_button.encode(protocolBuffer, obj.button)

        codec_buttonOver.encode(protocolBuffer, obj.buttonOver)

        protocolBuffer.buffer.writeInt(obj.crystalCount)

        codec_lootBoxPreview.encode(protocolBuffer, obj.lootBoxPreview)

        protocolBuffer.buffer.writeInt(obj.lootboxCount)

        // paintPreview may be null here, and its codec was requested as optional so that it
        // accepts null.
        codec_paintPreview.encode(protocolBuffer, obj.paintPreview)

    }
}
