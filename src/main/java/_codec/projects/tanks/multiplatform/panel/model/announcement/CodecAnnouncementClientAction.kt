/*
 * Converts between AnnouncementClientAction values and a single int in the protocol buffer.
 * Decoding maps a fixed table of codes 0 to 10 onto enum constants. Encoding writes the constant's
 * ordinal.
 */
package _codec.projects.tanks.multiplatform.panel.model.announcement

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.panel.model.announcement.AnnouncementClientAction

class CodecAnnouncementClientAction() : ICodec {


    /**
     * No sub-codecs are needed because the value is one raw int, so there is nothing to resolve
     * from the protocol.
     */
    public override fun init(protocol: IProtocol) {
    }

    public override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val intValue: Int = protocolBuffer.buffer.readInt()
        // Code 5, for example, yields GOTO_GARAGE_TURRET. Any code outside 0..10, negatives
        // included, throws instead of returning a default.
        return when (intValue) {
            0 -> AnnouncementClientAction.BUY_ITEM
            1 -> AnnouncementClientAction.GOTO_BATTLE
            2 -> AnnouncementClientAction.GOTO_SPECIAL_MISSION
            3 -> AnnouncementClientAction.GOTO_CHALLENGE
            4 -> AnnouncementClientAction.GOTO_GARAGE
            5 -> AnnouncementClientAction.GOTO_GARAGE_TURRET
            6 -> AnnouncementClientAction.GOTO_GARAGE_HULL
            7 -> AnnouncementClientAction.GOTO_GARAGE_DRONE
            8 -> AnnouncementClientAction.GOTO_GARAGE_PROTECTION
            9 -> AnnouncementClientAction.GOTO_GARAGE_PAINT
            10 -> AnnouncementClientAction.GOTO_GARAGE_SUPPLIES
            else -> {
                throw Exception("Enum item not found for code $intValue")
            }
        }
    }

    public override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.") 
        // Encoding uses the ordinal rather than the table above. A round trip therefore gives back
        // the same constant only while each constant's ordinal equals its code in decode.
        val ordinal: Int = (obj as AnnouncementClientAction).ordinal
        protocolBuffer.buffer.writeInt(ordinal)
    }
}
