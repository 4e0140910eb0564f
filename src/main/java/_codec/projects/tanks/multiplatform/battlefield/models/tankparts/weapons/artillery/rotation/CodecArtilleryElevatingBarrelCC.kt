/*
 * Converts ArtilleryElevatingBarrelCC to and from a ProtocolBuffer as a control byte followed by
 * an elevation float. init must run first, because it fills the lateinit control codec that decode
 * and encode both use. decode and encode handle the fields in the same order, so a change to one
 * must be matched in the other.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.rotation

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.rotation.ArtilleryElevatingBarrelCC

class CodecArtilleryElevatingBarrelCC : ICodec {
    lateinit var codec_control : ICodec


    override fun init(protocol: IProtocol) {
        codec_control = protocol.getCodec(TypeCodecInfo(Byte::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val modelCC = ArtilleryElevatingBarrelCC()

        // The control byte goes through the protocol's codec, while elevation is read straight
        // from the underlying buffer after it.
        modelCC.control = codec_control.decode(protocolBuffer) as Byte
        modelCC.elevation = protocolBuffer.buffer.readFloat()

        return modelCC
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // This codec writes no presence marker, so a null object cannot be encoded and is
        // rejected.
        if(obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val modelCC = obj as ArtilleryElevatingBarrelCC

        codec_control.encode(protocolBuffer, modelCC.control)
        protocolBuffer.buffer.writeFloat(modelCC.elevation)
    }
}
