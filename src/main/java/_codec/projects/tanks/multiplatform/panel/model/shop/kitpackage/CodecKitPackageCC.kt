/*
 * Maps a KitPackageCC to the protocol buffer as three fields in a fixed order: the item list, then
 * the name string, then the showDetails flag. init fetches one sub-codec for each field from the
 * protocol. decode and encode then call those codecs in the same order, so reordering either side
 * would shift every later field.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.kitpackage

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.shop.kitpackage.KitPackageCC
import projects.tanks.multiplatform.panel.model.shop.kitpackage.KitPackageItemInfo

class CodecKitPackageCC : ICodec {
    internal lateinit var codec_itemInfos: ICodec

    internal lateinit var codec_name: ICodec

    internal lateinit var codec_showDetails: ICodec

    /**
     * Must run before decode or encode, because each lateinit codec field throws if it is used
     * while unset.
     */
    override fun init(protocol: IProtocol) {
        codec_itemInfos = protocol.getCodec(ListCodecInfo(TypeCodecInfo(KitPackageItemInfo::class, false), false))
        codec_name = protocol.getCodec(TypeCodecInfo(String::class, false))
        codec_showDetails = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = KitPackageCC()
        // Each list element is decoded by whatever codec the protocol returns for
        // KitPackageItemInfo.
        cc.itemInfos = codec_itemInfos.decode(protocolBuffer) as List<KitPackageItemInfo>
        cc.name = codec_name.decode(protocolBuffer) as String
        cc.showDetails = codec_showDetails.decode(protocolBuffer) as Boolean
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // Null is rejected before any field is written, so a failed encode leaves no partial
        // record in the buffer.
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        } else {
            val cc = obj as KitPackageCC
            codec_itemInfos.encode(protocolBuffer, cc.itemInfos)
            codec_name.encode(protocolBuffer, cc.name)
            codec_showDetails.encode(protocolBuffer, cc.showDetails)
        }
    }
}
