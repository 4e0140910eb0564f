/*
 * Serializes a TerminatorCC as three parts: the railgun settings, then the rocket launcher
 * settings, then one float. The first two parts are handled by codecs looked up from the protocol.
 * init must run before decode or encode, because both codec fields are lateinit and would throw if
 * read first. The nested codecs consume their own portion of the buffer, so the trailing float is
 * only found correctly if each of them reads exactly what it wrote.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.terminator

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.railgun.RailgunCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.terminator.TerminatorCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.rocketlauncher.RocketLauncherCC

class CodecTerminatorCC : ICodec {
    lateinit var codec_primaryCC : ICodec
    lateinit var codec_secondaryCC : ICodec

    override fun init(protocol: IProtocol) {
        codec_primaryCC = protocol.getCodec(TypeCodecInfo(RailgunCC::class, false))
        codec_secondaryCC = protocol.getCodec(TypeCodecInfo(RocketLauncherCC::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer) : Any {
        val cc : TerminatorCC = TerminatorCC()
        cc.primaryCC = codec_primaryCC.decode(protocolBuffer) as RailgunCC
        cc.secondaryCC = codec_secondaryCC.decode(protocolBuffer) as RocketLauncherCC
        cc.secondaryKickback = protocolBuffer.buffer.readFloat()
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null)
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        
        val cc : TerminatorCC = obj as TerminatorCC

        codec_primaryCC.encode(protocolBuffer, cc.primaryCC)
        codec_secondaryCC.encode(protocolBuffer, cc.secondaryCC)
        // Written after both nested blocks, matching the read order in decode.
        protocolBuffer.buffer.writeFloat(cc.secondaryKickback)
    }


}
