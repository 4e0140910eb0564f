/*
 * Serializes SpectatorsModelCC, whose only field is the spectators list, by delegating to a list
 * codec that the protocol builds around SpectatorInfo elements. init must run first to set
 * codec_spectators.
 */
package _codec.projects.tanks.multiplatform.battleservice.model.spectators

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battleservice.model.spectators.SpectatorInfo
import projects.tanks.multiplatform.battleservice.model.spectators.SpectatorsModelCC

class CodecSpectatorsModelCC : ICodec {

    lateinit var codec_spectators: ICodec

    override fun init(protocol: IProtocol) {
        codec_spectators = protocol.getCodec(ListCodecInfo(TypeCodecInfo(SpectatorInfo::class, false), false))
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        obj ?: throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val data = obj as SpectatorsModelCC
        codec_spectators.encode(protocolBuffer, data.spectators)
    }

    override fun decode(protocolBuffer: ProtocolBuffer): SpectatorsModelCC {
        val newObj = SpectatorsModelCC()
        // The decoded list is cast without checking its element types, so an element of the wrong
        // type would fail only when it is used.
        @Suppress("UNCHECKED_CAST")
        newObj.spectators = codec_spectators.decode(protocolBuffer) as List<SpectatorInfo>
        return newObj
    }

}
