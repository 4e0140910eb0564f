/*
 * Converts a MapTheme to its ordinal int and back, covering six themes from SUMMER_DAY at 0 to
 * SPACE at 5; any other code makes decode throw.
 */
package _codec.projects.tanks.multiplatform.battleservice.model.map.params

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battleservice.model.map.params.MapTheme

class CodecMapTheme : ICodec {
    override fun decode(protocolBuffer: ProtocolBuffer): Any {

        val ordinal = protocolBuffer.buffer.readInt()
        // Example: reading 3 returns WINTER_DAY. This table matches what encode writes only while
        // the enum keeps this declaration order.
        when (ordinal) {
            0 -> return MapTheme.SUMMER_DAY
            1 -> return MapTheme.SUMMER_EVENING
            2 -> return MapTheme.SUMMER_NIGHT
            3 -> return MapTheme.WINTER_DAY
            4 -> return MapTheme.WINTER_NIGHT
            5 -> return MapTheme.SPACE
        }

        throw Exception("Enum item not found for code " + ordinal)
    }

    override fun encode(protocolBuffer: ProtocolBuffer, data: Any?) {
        if (data == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")

        // Input that is not a MapTheme fails at this cast, before the buffer is touched.
        val _data = data as MapTheme

        val ordinal = _data.ordinal

        protocolBuffer.buffer.writeInt(ordinal)
    }

    override fun init(protocol: IProtocol) {

    }

}
