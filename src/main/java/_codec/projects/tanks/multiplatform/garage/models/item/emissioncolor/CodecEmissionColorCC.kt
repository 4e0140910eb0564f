/*
 * Encodes an EmissionColorCC as four ints for the color fields, followed by a threshold enum value
 * written by a codec the protocol supplies. init looks up that enum codec and must run before
 * decode or encode, because both read the lateinit field. Both methods keep the same field order:
 * emissionColor, blue, red, second, then threshold.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.emissioncolor

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import projects.tanks.multiplatform.garage.models.item.emissioncolor.EmissionColorCC
import projects.tanks.multiplatform.garage.models.item.emissioncolor.EmissionColorThreshold

class CodecEmissionColorCC : ICodec {
    internal lateinit var codec_threshold: ICodec

    override fun init(protocol: IProtocol) {
        codec_threshold = protocol.getCodec(EnumCodecInfo(EmissionColorThreshold::class, false))
        
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val codecStruct = EmissionColorCC()
        codecStruct.emissionColor = protocolBuffer.buffer.readInt()
        codecStruct.emissionColorBlue = protocolBuffer.buffer.readInt()
        codecStruct.emissionColorRed = protocolBuffer.buffer.readInt()
        codecStruct.emissionColorSecond = protocolBuffer.buffer.readInt()
        // The threshold comes last, after the four ints, and is handed to the enum codec. The cast
        // fails if that codec returns anything else.
        codecStruct.threshold = codec_threshold.decode(protocolBuffer) as EmissionColorThreshold


        return codecStruct
    }


    override fun encode(protocolBuffer: ProtocolBuffer, it: Any?) {
        if (it == null) { throw Exception("Object is null. Use @ProtocolOptional annotation.") }
        val codecStruct = it as EmissionColorCC


        protocolBuffer.buffer.writeInt(codecStruct.emissionColor)
        protocolBuffer.buffer.writeInt(codecStruct.emissionColorBlue)
        protocolBuffer.buffer.writeInt(codecStruct.emissionColorRed)
        protocolBuffer.buffer.writeInt(codecStruct.emissionColorSecond)
        codec_threshold.encode(protocolBuffer, codecStruct.threshold)

    }
}
