/*
 * Carries a ModerationToolInteropCC as two strings and two booleans, each written and read through
 * a sub-codec that init requests with false as the second TypeCodecInfo argument. decode fills a
 * new instance in the order battleUrlTemplate, eventOrganizerPermissions, moderationMode,
 * userCarmaUrlTemplate, and encode writes in that same order. Reordering only one side would make
 * the boolean codecs read bytes that belong to a string.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.moderation

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.moderation.ModerationToolInteropCC

class CodecModerationToolInteropCC : ICodec {
    lateinit var codec_battleUrlTemplate: ICodec
    lateinit var codec_eventOrganizerPermissions: ICodec
    lateinit var codec_moderationMode: ICodec
    lateinit var codec_userCarmaUrlTemplate: ICodec

    override fun init(protocol: IProtocol) {
        codec_battleUrlTemplate = protocol.getCodec(TypeCodecInfo(String::class, false))
        // Each pair of Boolean and String codecs is held in separate fields even though both
        // fields in a pair are requested with equal TypeCodecInfo values. Whether they end up as
        // the same instance depends on getCodec.
        codec_eventOrganizerPermissions = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_moderationMode = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_userCarmaUrlTemplate = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val `object` = ModerationToolInteropCC()
        `object`.battleUrlTemplate = (codec_battleUrlTemplate.decode(protocolBuffer) as String)
        `object`.eventOrganizerPermissions = (codec_eventOrganizerPermissions.decode(protocolBuffer) as Boolean)
        `object`.moderationMode = (codec_moderationMode.decode(protocolBuffer) as Boolean)
        `object`.userCarmaUrlTemplate = (codec_userCarmaUrlTemplate.decode(protocolBuffer) as String)
        return `object`
    }

    override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
        // Null is rejected before the cast, so a missing value produces this message rather than a
        // cast error.
        if (value == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val castedValue = value as ModerationToolInteropCC
        codec_battleUrlTemplate.encode(protocolBuffer, castedValue.battleUrlTemplate)
        codec_eventOrganizerPermissions.encode(protocolBuffer, castedValue.eventOrganizerPermissions)
        codec_moderationMode.encode(protocolBuffer, castedValue.moderationMode)
        codec_userCarmaUrlTemplate.encode(protocolBuffer, castedValue.userCarmaUrlTemplate)
    }
}
