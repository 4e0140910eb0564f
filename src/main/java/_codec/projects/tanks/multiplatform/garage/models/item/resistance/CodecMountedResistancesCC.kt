/*
 * Reads and writes a MountedResistancesCC as a single list of game objects, handing all of the
 * work to a list codec that it gets from the protocol. init must run before decode or encode,
 * because both use the lateinit codec_resistances.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.resistance

import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.garage.models.item.resistance.MountedResistancesCC

class CodecMountedResistancesCC : ICodec {
    /**
     * Set only by init, and reading it before then throws because it is lateinit.
     */
    lateinit var codec_resistances: ICodec

    override fun init(protocol: IProtocol) {
        codec_resistances = protocol.getCodec(
                ListCodecInfo(TypeCodecInfo(IGameObject::class, true), false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer) : Any {
        val res = MountedResistancesCC()
        res.resistances = codec_resistances.decode(protocolBuffer) as List<IGameObject>
        return res
    }

    override fun encode(protocolBuffer: ProtocolBuffer, model: Any?) {
        // A null model is rejected, not written, so this codec never puts an absent value on the
        // wire.
        if (model == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")

        model as MountedResistancesCC

        codec_resistances.encode(protocolBuffer, model.resistances)
    }
}
