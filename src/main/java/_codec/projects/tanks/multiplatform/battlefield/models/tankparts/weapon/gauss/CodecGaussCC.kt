/*
 * Converts a GaussCC weapon configuration to and from a ProtocolBuffer as a fixed sequence of
 * fields with no tags or lengths of their own. init must run first to fetch the nested SplashCC
 * codec. decode and encode then walk the same field order: floats and ints go straight to the
 * buffer, and the splash block is handed to the nested codec in the middle of the stream.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.gauss

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.gauss.GaussCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.splash.SplashCC

class CodecGaussCC : ICodec {
    /**
     * Set only by init, so using decode or encode before init throws Kotlin's
     * UninitializedPropertyAccessException.
     */
    lateinit var codec_secondarySplashParams: ICodec

    override fun init(protocol: IProtocol) {
        // The false flag given for the splash parameters fits decode, which casts the nested
        // result to a non-null SplashCC.
        this.codec_secondarySplashParams = protocol.getCodec(TypeCodecInfo(SplashCC::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        // Reads must follow exactly the order encode writes, because nothing marks field
        // boundaries. Swapping two reads would shift every later value, for example putting
        // aimingTime's int into aimingGracePeriod.
        val aimedShotImpact: Float = protocolBuffer.buffer.readFloat()
        val aimedShotKickback: Float = protocolBuffer.buffer.readFloat()
        val aimingGracePeriod: Int = protocolBuffer.buffer.readInt()
        val aimingTime: Int = protocolBuffer.buffer.readInt()
        val powerShotReloadDurationMs: Int = protocolBuffer.buffer.readInt()
        val primaryShellRadius: Float = protocolBuffer.buffer.readFloat()
        val primaryShellSpeed: Float = protocolBuffer.buffer.readFloat()
        // The nested codec consumes its own part of the buffer, so shotRange is read only after
        // the whole splash block. A result of another type throws ClassCastException here.
        val secondarySplashParams: SplashCC =
            codec_secondarySplashParams.decode(protocolBuffer) as SplashCC
        val shotRange: Float = protocolBuffer.buffer.readFloat()
        // Every value is read into a local before the object is built, so a failed read never
        // produces a half-filled GaussCC.
        val obj = GaussCC()
        obj.aimedShotImpact = aimedShotImpact
        obj.aimedShotKickback = aimedShotKickback
        obj.aimingGracePeriod = aimingGracePeriod
        obj.aimingTime = aimingTime
        obj.powerShotReloadDurationMs = powerShotReloadDurationMs
        obj.primaryShellRadius = primaryShellRadius
        obj.primaryShellSpeed = primaryShellSpeed
        obj.secondarySplashParams = secondarySplashParams
        obj.shotRange = shotRange
        return obj
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        // Any object that is not a GaussCC fails this cast before anything is written to the
        // buffer.
        val gaussCC = obj as GaussCC
        protocolBuffer.buffer.writeFloat(gaussCC.aimedShotImpact)
        protocolBuffer.buffer.writeFloat(gaussCC.aimedShotKickback)
        protocolBuffer.buffer.writeInt(gaussCC.aimingGracePeriod)
        protocolBuffer.buffer.writeInt(gaussCC.aimingTime)
        protocolBuffer.buffer.writeInt(gaussCC.powerShotReloadDurationMs)
        protocolBuffer.buffer.writeFloat(gaussCC.primaryShellRadius)
        protocolBuffer.buffer.writeFloat(gaussCC.primaryShellSpeed)
        codec_secondarySplashParams.encode(
            protocolBuffer,
            gaussCC.secondarySplashParams
        )
        // Written last to mirror decode, which reads shotRange after the splash block.
        protocolBuffer.buffer.writeFloat(gaussCC.shotRange)
    }
}
