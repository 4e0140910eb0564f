/*
 * Converts a LaserPointerCC between object and buffer. An int fade-in time is written directly,
 * followed by three colour strings and a visibility flag, each handled by a codec fetched in init.
 * decode and encode visit the fields in the same order. init must run before either one.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.laser

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.laser.LaserPointerCC

class CodecLaserPointerCC : ICodec {
    lateinit var codec_laserPointerBlueColor: ICodec
    lateinit var codec_laserPointerGreenColor: ICodec
    lateinit var codec_laserPointerRedColor: ICodec
    lateinit var codec_locallyVisible: ICodec

    override fun init(protocol: IProtocol) {
        // Blue and green are requested with true and decoded as String?, while red is requested
        // with false and cast to a non-null String. Each of the four codecs is held in its own
        // field, even when two share the same type info.
        this.codec_laserPointerBlueColor = protocol.getCodec(TypeCodecInfo(String::class, true))
        this.codec_laserPointerGreenColor = protocol.getCodec(TypeCodecInfo(String::class, true))
        this.codec_laserPointerRedColor = protocol.getCodec(TypeCodecInfo(String::class, false))
        this.codec_locallyVisible = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        // The raw int comes before any codec-driven field, matching the first write in encode.
        val fadeInTimeMs: Int = protocolBuffer.buffer.readInt()
        val laserPointerBlueColor: String? =
            codec_laserPointerBlueColor.decode(protocolBuffer) as String?
        val laserPointerGreenColor: String? =
            codec_laserPointerGreenColor.decode(protocolBuffer) as String?
        val laserPointerRedColor: String =
            codec_laserPointerRedColor.decode(protocolBuffer) as String
        val locallyVisible: Boolean = codec_locallyVisible.decode(protocolBuffer) as Boolean
        // Fields are assigned only after every read succeeds, so a failure never returns a partly
        // filled object.
        val obj = LaserPointerCC()
        obj.fadeInTimeMs = fadeInTimeMs
        obj.laserPointerBlueColor = laserPointerBlueColor
        obj.laserPointerGreenColor = laserPointerGreenColor
        obj.laserPointerRedColor = laserPointerRedColor
        obj.locallyVisible = locallyVisible
        return obj
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        // An object of any other type throws ClassCastException before the buffer is touched.
        val laserPointerCC = obj as LaserPointerCC
        protocolBuffer.buffer.writeInt(laserPointerCC.fadeInTimeMs)
        // Blue and green may be null and are passed to their codecs as they are. Red and the flag
        // follow, keeping the order decode expects.
        codec_laserPointerBlueColor.encode(protocolBuffer, laserPointerCC.laserPointerBlueColor)
        codec_laserPointerGreenColor.encode(
            protocolBuffer,
            laserPointerCC.laserPointerGreenColor
        )
        codec_laserPointerRedColor.encode(protocolBuffer, laserPointerCC.laserPointerRedColor)
        codec_locallyVisible.encode(protocolBuffer, laserPointerCC.locallyVisible)
    }
}
