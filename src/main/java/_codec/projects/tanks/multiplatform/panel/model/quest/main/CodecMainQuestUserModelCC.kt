/*
 * Converts a MainQuestUserModelCC to and from a ProtocolBuffer by handing each of its four fields
 * to a sub-codec fetched from the protocol. init must run first, because the lateinit codec fields
 * stay unset until then and touching them throws. decode and encode walk the fields in the same
 * fixed order, so the byte layout holds only while that order matches in both methods.
 */
package _codec.projects.tanks.multiplatform.panel.model.quest.main

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.quest.main.MainQuestUserModelCC

class CodecMainQuestUserModelCC() : ICodec {
  lateinit var codec_eventPassShopItemId: ICodec

  lateinit var codec_notStartedQuestsId: ICodec

  lateinit var codec_questsCategoriesIds: ICodec

  lateinit var codec_questsStartTime: ICodec

  override public fun init(protocol: IProtocol) {
    // The true flag here differs from the false on the three lists. It pairs with the nullable
    // Long? cast in decode, so this is the only field that may be absent.
    codec_eventPassShopItemId = protocol.getCodec(TypeCodecInfo(kotlin.Long::class, true))
    codec_notStartedQuestsId = protocol.getCodec(ListCodecInfo(TypeCodecInfo(kotlin.Long::class, false), false))
    codec_questsCategoriesIds = protocol.getCodec(ListCodecInfo(TypeCodecInfo(kotlin.Long::class, false), false))
    codec_questsStartTime = protocol.getCodec(ListCodecInfo(TypeCodecInfo(kotlin.Long::class, false), false))
  }

  override public fun decode(protocolBuffer: ProtocolBuffer): Any {
    val res : MainQuestUserModelCC = MainQuestUserModelCC()
    res.eventPassShopItemId = codec_eventPassShopItemId.decode(protocolBuffer) as kotlin.Long?
    res.notStartedQuestsId = codec_notStartedQuestsId.decode(protocolBuffer) as List<kotlin.Long>
    res.questsCategoriesIds = codec_questsCategoriesIds.decode(protocolBuffer) as List<kotlin.Long>
    res.questsStartTime = codec_questsStartTime.decode(protocolBuffer) as List<kotlin.Long>
    return res
  }

  override public fun encode(protocolBuffer: ProtocolBuffer, obj_: Any?) {
    // A null top-level object is rejected with an exception instead of being written, even though
    // one of its fields may itself be null.
    if (obj_ == null) {
      throw Exception("Object is null. Use @ProtocolOptional annotation.")
    }
    val obj = obj_ as MainQuestUserModelCC 
    codec_eventPassShopItemId.encode(protocolBuffer, obj.eventPassShopItemId)
    codec_notStartedQuestsId.encode(protocolBuffer, obj.notStartedQuestsId)
    codec_questsCategoriesIds.encode(protocolBuffer, obj.questsCategoriesIds)
    codec_questsStartTime.encode(protocolBuffer, obj.questsStartTime)
  }
}
