/*
 * Maps a kit offer log action to a single int on the wire and back; it needs no delegate codecs,
 * so init does nothing.
 */
package _codec.projects.tanks.multiplatform.panel.model.kitoffer.log

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.panel.model.kitoffer.log.KitOfferAction

class CodecKitOfferAction : ICodec {

    override fun init(protocol: IProtocol) {
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val __item_id = protocolBuffer.getBuffer().readInt()
        // Codes 0, 1 and 2 are the only accepted values; any other int, such as 3, throws.
        when (__item_id) {
            0 -> return KitOfferAction.BUY_BUTTON_CLICK
            1 -> return KitOfferAction.PICTURE_CLICK
            2 -> return KitOfferAction.EXIT_BUTTON_CLICK
            else -> throw Exception("Enum item not found for code $__item_id")
        }
    }

    override fun encode(protocolBuffer: ProtocolBuffer, optional: Any?) {
        if (optional == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        // Writes the enum ordinal, so the order of the enum constants must match the codes that
        // decode accepts.
        val __oValue = (optional as KitOfferAction).ordinal
        protocolBuffer.getBuffer().writeInt(__oValue)
    }
}
