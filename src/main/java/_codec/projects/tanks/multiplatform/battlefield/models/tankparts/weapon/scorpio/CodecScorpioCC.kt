/*
 * Converts a ScorpioCC to and from a protocol buffer as thirty untagged values, eight ints and
 * twenty-two floats. Fields go in alphabetical order of name, and decode and encode list them in
 * that same order. Any field that is added, removed or retyped has to change both methods at the
 * same position. The buffer carries no field markers, so a single mismatch misreads every value
 * after it.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.scorpio

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.scorpio.ScorpioCC

class CodecScorpioCC : ICodec {

    /**
     * Builds a fresh ScorpioCC and fills it straight from the buffer; there is no range check, so
     * a negative salvo size or reload time passes through as read.
     */
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = ScorpioCC()
        cc.primaryMaxRicochetAngle = protocolBuffer.buffer.readFloat()
        cc.primaryMaxRicochetCount = protocolBuffer.buffer.readInt()
        cc.primaryShellRadius = protocolBuffer.buffer.readFloat()
        cc.primaryShellSpeed = protocolBuffer.buffer.readFloat()
        cc.primaryShotRange = protocolBuffer.buffer.readFloat()
        cc.rocketBoostOffset = protocolBuffer.buffer.readFloat()
        cc.rocketCruiseOffset = protocolBuffer.buffer.readFloat()
        cc.rocketMaxFrequencyFactor = protocolBuffer.buffer.readFloat()
        // The int fields are this one, the ricochet count above and six of the secondary fields
        // below; every other field is a float.
        cc.rocketMaxPeriodOffsetMs = protocolBuffer.buffer.readInt()
        cc.rocketMinFrequencyFactor = protocolBuffer.buffer.readFloat()
        cc.rocketRotationFactor = protocolBuffer.buffer.readFloat()
        cc.secondaryAimingGracePeriodMs = protocolBuffer.buffer.readInt()
        cc.secondaryAimingTimeMs = protocolBuffer.buffer.readInt()
        cc.secondaryBoostPhaseDurationMs = protocolBuffer.buffer.readInt()
        cc.secondaryBoostShellSpeed = protocolBuffer.buffer.readFloat()
        cc.secondaryCruiseShellSpeed = protocolBuffer.buffer.readFloat()
        // Splash values are read as floats, percentages included, so a whole-number percent still
        // crosses the wire as a float.
        cc.secondaryFirstDiminutionSplashDamagePercent = protocolBuffer.buffer.readFloat()
        cc.secondaryImpactForce = protocolBuffer.buffer.readFloat()
        cc.secondaryMaxRisingAfterDescent = protocolBuffer.buffer.readFloat()
        cc.secondaryMinSplashDamagePercent = protocolBuffer.buffer.readFloat()
        cc.secondaryRadiusOfFirstDiminutionSplashDamage = protocolBuffer.buffer.readFloat()
        cc.secondaryRadiusOfMaxSplashDamage = protocolBuffer.buffer.readFloat()
        // Reload time and salvo size are adjacent ints between runs of floats; giving either one a
        // float call would break alignment for all remaining fields.
        cc.secondaryReloadTimeMs = protocolBuffer.buffer.readInt()
        cc.secondarySalvoSize = protocolBuffer.buffer.readInt()
        cc.secondaryShellMaxAngularSpeed = protocolBuffer.buffer.readFloat()
        cc.secondaryShellMinAngularSpeed = protocolBuffer.buffer.readFloat()
        cc.secondarySplashDamageRadius = protocolBuffer.buffer.readFloat()
        cc.secondarySplashImpactForce = protocolBuffer.buffer.readFloat()
        cc.secondaryTimeBetweenShotsOfSalvoMs = protocolBuffer.buffer.readInt()
        cc.secondaryWeaponKickback = protocolBuffer.buffer.readFloat()
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // A null argument throws before any value is written, so the buffer is left untouched.
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc = obj as ScorpioCC
        // Writes mirror the reads above one for one, with the same int or float call for each
        // field.
        protocolBuffer.buffer.writeFloat(cc.primaryMaxRicochetAngle)
        protocolBuffer.buffer.writeInt(cc.primaryMaxRicochetCount)
        protocolBuffer.buffer.writeFloat(cc.primaryShellRadius)
        protocolBuffer.buffer.writeFloat(cc.primaryShellSpeed)
        protocolBuffer.buffer.writeFloat(cc.primaryShotRange)
        protocolBuffer.buffer.writeFloat(cc.rocketBoostOffset)
        protocolBuffer.buffer.writeFloat(cc.rocketCruiseOffset)
        protocolBuffer.buffer.writeFloat(cc.rocketMaxFrequencyFactor)
        protocolBuffer.buffer.writeInt(cc.rocketMaxPeriodOffsetMs)
        protocolBuffer.buffer.writeFloat(cc.rocketMinFrequencyFactor)
        protocolBuffer.buffer.writeFloat(cc.rocketRotationFactor)
        protocolBuffer.buffer.writeInt(cc.secondaryAimingGracePeriodMs)
        protocolBuffer.buffer.writeInt(cc.secondaryAimingTimeMs)
        protocolBuffer.buffer.writeInt(cc.secondaryBoostPhaseDurationMs)
        protocolBuffer.buffer.writeFloat(cc.secondaryBoostShellSpeed)
        protocolBuffer.buffer.writeFloat(cc.secondaryCruiseShellSpeed)
        protocolBuffer.buffer.writeFloat(cc.secondaryFirstDiminutionSplashDamagePercent)
        protocolBuffer.buffer.writeFloat(cc.secondaryImpactForce)
        protocolBuffer.buffer.writeFloat(cc.secondaryMaxRisingAfterDescent)
        protocolBuffer.buffer.writeFloat(cc.secondaryMinSplashDamagePercent)
        protocolBuffer.buffer.writeFloat(cc.secondaryRadiusOfFirstDiminutionSplashDamage)
        protocolBuffer.buffer.writeFloat(cc.secondaryRadiusOfMaxSplashDamage)
        protocolBuffer.buffer.writeInt(cc.secondaryReloadTimeMs)
        protocolBuffer.buffer.writeInt(cc.secondarySalvoSize)
        protocolBuffer.buffer.writeFloat(cc.secondaryShellMaxAngularSpeed)
        protocolBuffer.buffer.writeFloat(cc.secondaryShellMinAngularSpeed)
        protocolBuffer.buffer.writeFloat(cc.secondarySplashDamageRadius)
        protocolBuffer.buffer.writeFloat(cc.secondarySplashImpactForce)
        protocolBuffer.buffer.writeInt(cc.secondaryTimeBetweenShotsOfSalvoMs)
        protocolBuffer.buffer.writeFloat(cc.secondaryWeaponKickback)
    }

    /**
     * No nested codecs are needed, since every field is a primitive written directly to the
     * buffer.
     */
    override fun init(protocol: IProtocol) {
    }

}
