/*
 * Reads and writes a BarrelElevationCommand with the same layout as the barrel state codec: a
 * control byte through a codec obtained from the protocol, then a raw float elevation. init must
 * complete before decode or encode, since codec_control is lateinit.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.rotation

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.rotation.BarrelElevationCommand

class CodecBarrelElevationCommand : ICodec {
    lateinit var codec_control : ICodec


    override fun init(protocol: IProtocol) {
        codec_control = protocol.getCodec(TypeCodecInfo(Byte::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val modelCC = BarrelElevationCommand()

        modelCC.control = codec_control.decode(protocolBuffer) as Byte
        // The float is read directly after the control byte, so these two reads must stay in the
        // same order as the writes in encode.
        modelCC.elevation = protocolBuffer.buffer.readFloat()

        return modelCC
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // Null is rejected because this format has no way to mark a missing object.
        if(obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
         val modelCC = obj as BarrelElevationCommand

        codec_control.encode(protocolBuffer, modelCC.control)
        protocolBuffer.buffer.writeFloat(modelCC.elevation)
    }
}
