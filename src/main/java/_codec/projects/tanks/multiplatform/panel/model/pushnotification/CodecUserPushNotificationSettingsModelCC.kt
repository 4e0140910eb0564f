/*
 * Converts a UserPushNotificationSettingsModelCC object to and from a protocol buffer as two
 * fields in fixed order: a list of disabled PushNotificationTypeEnum values, then a Boolean for
 * whether notifications are on. init fetches both field codecs from the protocol and must run
 * before encode or decode. Each field is handed to its own codec, and decode reads them back in
 * the same order encode wrote them.
 */
package _codec.projects.tanks.multiplatform.panel.model.pushnotification

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.commons.models.pushnotification.PushNotificationTypeEnum
import projects.tanks.multiplatform.panel.model.pushnotification.UserPushNotificationSettingsModelCC

class CodecUserPushNotificationSettingsModelCC : ICodec {
    lateinit var codec_disabledNotificationTypes: ICodec
    lateinit var codec_notificationsEnabled: ICodec

    override fun init(protocol: IProtocol) {
        // The list codec is built around an enum codec, so each list element is handled by the
        // codec the protocol returns for PushNotificationTypeEnum.
        this.codec_disabledNotificationTypes = protocol.getCodec(ListCodecInfo(EnumCodecInfo(PushNotificationTypeEnum::class, false), false))
        this.codec_notificationsEnabled = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

    override fun encode(protocolBuffer: ProtocolBuffer, protocolObject: Any?) {
        // A null object is refused with an exception instead of being encoded.
        if (protocolObject == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val userPushNotificationSettingsModelCC = protocolObject as UserPushNotificationSettingsModelCC
        this.codec_disabledNotificationTypes.encode(protocolBuffer, userPushNotificationSettingsModelCC.disabledNotificationTypes)
        // The list goes out before the flag; decode must read them in that same order, or the flag
        // would be read from list bytes.
        this.codec_notificationsEnabled.encode(protocolBuffer, userPushNotificationSettingsModelCC.notificationsEnabled)
    }

    /**
     * Needed because the decoded list can only be cast to a generic List type without a runtime
     * check of its element type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val userPushNotificationSettingsModelCC = UserPushNotificationSettingsModelCC()
        userPushNotificationSettingsModelCC.disabledNotificationTypes = this.codec_disabledNotificationTypes.decode(protocolBuffer) as List<PushNotificationTypeEnum>
        // Read after the list, matching the order used when encoding.
        userPushNotificationSettingsModelCC.notificationsEnabled = this.codec_notificationsEnabled.decode(protocolBuffer) as Boolean
        return userPushNotificationSettingsModelCC
    }
}
