/*
 * Converts GarageAction values to and from an int code. decode resolves codes 0 to 9 through an
 * explicit table and rejects any other value with an exception. encode writes the ordinal, so both
 * sides depend on GarageAction keeping this declaration order.
 */
package _codec.projects.tanks.multiplatform.tanksservices.model.logging.garage

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.tanksservices.model.logging.garage.GarageAction

class CodecGarageAction : ICodec {
    override fun init(protocol: IProtocol) {
        
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val code = protocolBuffer.buffer.readInt()
        return when(code) {
            0 -> GarageAction.SELECT_ITEM
            1 -> GarageAction.EQUIP_ITEM
            2 -> GarageAction.UNMOUNT_ITEM
            3 -> GarageAction.BUY_ITEM
            4 -> GarageAction.BUY_MODIFICATION
            5 -> GarageAction.UPGRADE_ITEM
            6 -> GarageAction.CHOOSE_COUNT
            7 -> GarageAction.SHOW_BUY_CRYSTALS_WINDOW
            8 -> GarageAction.PURCHASE_ACCEPTED
            9 -> GarageAction.PURCHASE_DECLINED
            else -> throw Exception("Enum item not found for code $code")
        }
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if(obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        obj as GarageAction
        // The written code equals the ordinal, so inserting a new GarageAction before
        // PURCHASE_DECLINED would shift its written code away from 9, while decode still maps 9 to
        // it.
        protocolBuffer.buffer.writeInt(obj.ordinal)
    }
}
