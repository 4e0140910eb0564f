/*
 * Maps a TeslaCC to and from a flat run of eleven primitive buffer values, with no nested codecs,
 * so init has nothing to set up. Floats and ints are interleaved in a fixed order, and that order
 * alone identifies each field.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.tesla

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.tesla.TeslaCC

class CodecTeslaCC : ICodec {

    override fun init(protocol: IProtocol) {}

    override fun decode(protocolBuffer: ProtocolBuffer) : Any {
        val cc : TeslaCC = TeslaCC()
        cc.cascadeAllyTankRadius = protocolBuffer.buffer.readFloat()
        cc.cascadeEnemyTankRadius = protocolBuffer.buffer.readFloat()
        cc.cascadeGlobeRadius = protocolBuffer.buffer.readFloat()
        cc.damageMultipleTargetCoeff = protocolBuffer.buffer.readFloat()
        cc.firstTargetLookupAngle = protocolBuffer.buffer.readFloat()
        cc.firstTargetLookupRadius = protocolBuffer.buffer.readFloat()
        // The read type switches from float to int here. Decode and encode must agree on each
        // field's type as well as its position, or every later value is misread.
        cc.globeLightningChargeMs = protocolBuffer.buffer.readInt()
        cc.globeLightningPrepareMs = protocolBuffer.buffer.readInt()
        // This float sits between two pairs of ints, so the sequence is easy to break when fields
        // are added or moved.
        cc.globeLightningVerticalAimingDistance = protocolBuffer.buffer.readFloat()
        cc.lightningModeActivationDelayMs = protocolBuffer.buffer.readInt()
        cc.lightningPeriodMs = protocolBuffer.buffer.readInt()
        return cc
    }

    /**
     * Mirrors decode line for line. A null obj throws, with a hint toward the optional annotation,
     * before anything is written.
     */
    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null)
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        
        val cc : TeslaCC = obj as TeslaCC

        protocolBuffer.buffer.writeFloat(cc.cascadeAllyTankRadius)
        protocolBuffer.buffer.writeFloat(cc.cascadeEnemyTankRadius)
        protocolBuffer.buffer.writeFloat(cc.cascadeGlobeRadius)
        protocolBuffer.buffer.writeFloat(cc.damageMultipleTargetCoeff)
        protocolBuffer.buffer.writeFloat(cc.firstTargetLookupAngle)
        protocolBuffer.buffer.writeFloat(cc.firstTargetLookupRadius)
        protocolBuffer.buffer.writeInt(cc.globeLightningChargeMs)
        protocolBuffer.buffer.writeInt(cc.globeLightningPrepareMs)
        protocolBuffer.buffer.writeFloat(cc.globeLightningVerticalAimingDistance)
        protocolBuffer.buffer.writeInt(cc.lightningModeActivationDelayMs)
        protocolBuffer.buffer.writeInt(cc.lightningPeriodMs)
    }


}
