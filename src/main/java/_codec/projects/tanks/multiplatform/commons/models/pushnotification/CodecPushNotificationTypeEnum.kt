/*
 * Carries a PushNotificationTypeEnum as one int. Decode reads the int and looks it up in a fixed
 * table of eight codes, 0 for TOPIC through 7 for MANUAL, throwing on anything outside 0 to 7.
 * Encode rejects null, casts and writes the ordinal, so it pairs with decode only while the enum
 * declares its constants in the table's order.
 */
package _codec.projects.tanks.multiplatform.commons.models.pushnotification

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.commons.models.pushnotification.PushNotificationTypeEnum

class CodecPushNotificationTypeEnum() : ICodec {

    override fun init(protocol: IProtocol) {
        
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val enum = protocolBuffer.buffer.readInt()
        when (enum) {
            0 -> return PushNotificationTypeEnum.TOPIC
            1 -> return PushNotificationTypeEnum.RETENTION
            2 -> return PushNotificationTypeEnum.FINISH_UPGRADE
            3 -> return PushNotificationTypeEnum.MOBILE_CONTAINER_READY
            4 -> return PushNotificationTypeEnum.MOBILE_QUEST_ENDING
            5 -> return PushNotificationTypeEnum.PREMIUM_EXPIRATION
            6 -> return PushNotificationTypeEnum.PREMIUM_END
            7 -> return PushNotificationTypeEnum.MANUAL
            else -> throw Exception("Enum item not found for code " + enum)
        }
    }

    override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
        if (`object` == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        // A value of another type fails this cast with ClassCastException before anything is
        // written.
        val unmodifiableObject = `object` as PushNotificationTypeEnum
        protocolBuffer.buffer.writeInt(unmodifiableObject.ordinal)
    }

}
