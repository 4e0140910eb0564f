/*
 * Serializes a TeslaLightningRecord as a list of TeslaTarget values followed by a single
 * TeslaTarget. Both go through codecs looked up in init, which must run before decode or encode
 * because both fields are lateinit.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.tesla

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.tesla.TeslaLightningRecord
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.tesla.TeslaTarget

class CodecTeslaLightningRecord : ICodec {
    lateinit var codec_cascade : ICodec
    lateinit var codec_origin : ICodec

    override fun init(protocol: IProtocol) {
        // The list codec is built around the TeslaTarget type info, so each list entry is handled
        // as a TeslaTarget. How the list length is stored is up to that list codec.
        codec_cascade = protocol.getCodec(ListCodecInfo((TypeCodecInfo(TeslaTarget::class, false)), false))
        codec_origin = protocol.getCodec(TypeCodecInfo(TeslaTarget::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer) : Any {
        val cc : TeslaLightningRecord = TeslaLightningRecord()
        // Because of generic erasure, only the List itself is checked by this cast at run time,
        // not its element type.
        cc.cascade = codec_cascade.decode(protocolBuffer) as List<TeslaTarget>
        cc.origin = codec_origin.decode(protocolBuffer) as TeslaTarget
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null)
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        
        val cc : TeslaLightningRecord = obj as TeslaLightningRecord

        codec_cascade.encode(protocolBuffer, cc.cascade)
        codec_origin.encode(protocolBuffer, cc.origin)
    }


}
