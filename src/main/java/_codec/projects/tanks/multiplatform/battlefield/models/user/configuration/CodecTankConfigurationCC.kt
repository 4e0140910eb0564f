/*
 * Reads and writes a TankConfigurationCC as four raw longs: the coloring, drone, hull and weapon
 * ids, in that order. It uses no sub-codecs, so init does nothing.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.user.configuration

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.user.configuration.TankConfigurationCC

class CodecTankConfigurationCC() : ICodec {
    override fun init(protocol : IProtocol) {
    }
    
    override fun decode(protocolBuffer : ProtocolBuffer) : Any {
        val result = TankConfigurationCC()
        // All four ids are longs, so a mismatch between this order and the order in encode raises
        // no error. For example, swapping two lines in only one method would silently exchange
        // hullId and weaponId.
        result.coloringId = protocolBuffer.buffer.readLong()
        result.droneId = protocolBuffer.buffer.readLong()
        result.hullId = protocolBuffer.buffer.readLong()
        result.weaponId = protocolBuffer.buffer.readLong()
        return result
    }
    
    override fun encode(protocolBuffer : ProtocolBuffer , value : Any?) {
        // A null value throws instead of being written.
        if (value == null) {
        throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val structCC = value as TankConfigurationCC
        protocolBuffer.buffer.writeLong(structCC.coloringId)
        protocolBuffer.buffer.writeLong(structCC.droneId)
        protocolBuffer.buffer.writeLong(structCC.hullId)
        protocolBuffer.buffer.writeLong(structCC.weaponId)
    }
}
