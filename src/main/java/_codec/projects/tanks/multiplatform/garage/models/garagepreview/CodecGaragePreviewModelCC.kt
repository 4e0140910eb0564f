/*
 * Converts a GaragePreviewModelCC to and from a ProtocolBuffer as four floats followed by two
 * resources. The camera values go straight through the buffer, while the 3DS model and the texture
 * are handed to codecs obtained from the protocol in init, which must run before either direction
 * is used. Decode and encode walk the fields in the same order.
 */
package _codec.projects.tanks.multiplatform.garage.models.garagepreview

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.garage.models.garagepreview.GaragePreviewModelCC

class CodecGaragePreviewModelCC : ICodec {

    lateinit var codec_garageBox: ICodec

    lateinit var codec_skyboxFrontSide: ICodec

    override fun init(protocol: IProtocol) {
        codec_garageBox = protocol.getCodec(TypeCodecInfo(Tanks3DSResource::class, false))
        codec_skyboxFrontSide = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = GaragePreviewModelCC()
        // Fields are read in exactly the order encode writes them: altitude, distance, fov, pitch,
        // then the garage box, then the skybox side. Swapping any two would misread every value
        // after them.
        cc.cameraAltitude = protocolBuffer.buffer.readFloat()
        cc.cameraDistance = protocolBuffer.buffer.readFloat()
        cc.cameraFov = protocolBuffer.buffer.readFloat()
        cc.cameraPitch = protocolBuffer.buffer.readFloat()
        cc.garageBox = codec_garageBox.decode(protocolBuffer) as Tanks3DSResource
        cc.skyboxFrontSide = codec_skyboxFrontSide.decode(protocolBuffer) as TextureResource
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
        if ((`object` == null)) {
            throw Exception(("Object is null. Use @ProtocolOptional annotation."))
        }
        val cc = `object` as GaragePreviewModelCC
        protocolBuffer.buffer.writeFloat(cc.cameraAltitude)
        protocolBuffer.buffer.writeFloat(cc.cameraDistance)
        protocolBuffer.buffer.writeFloat(cc.cameraFov)
        protocolBuffer.buffer.writeFloat(cc.cameraPitch)
        codec_garageBox.encode(protocolBuffer, cc.garageBox)
        codec_skyboxFrontSide.encode(protocolBuffer, cc.skyboxFrontSide)
    }
}
