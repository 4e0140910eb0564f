/*
 * Serializes TeamLightParams in a fixed field order: attenuationBegin and attenuationEnd as raw
 * floats, then the battleMode enum, then the blue, green, neutral and red team colors. The enum
 * and each team's TeamLightColorParams go through codecs fetched from the protocol in init, so
 * init must run before decode or encode. decode and encode walk the fields in the same sequence.
 * Any change to the order or to the set of fields has to be made in both methods, or the data will
 * be misread.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.teamlight

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.teamlight.TeamLightColorParams
import projects.tanks.multiplatform.battlefield.models.teamlight.TeamLightParams
import projects.tanks.multiplatform.battleservice.BattleMode

public class CodecTeamLightParams: ICodec {
    /**
     * Each of these fields is assigned only in init.
     */
    lateinit var codec_battleMode: ICodec
    lateinit var codec_blueTeam: ICodec
    lateinit var codec_greenTeam: ICodec
    lateinit var codec_neutralTeam: ICodec
    lateinit var codec_redTeam: ICodec

    override fun init(protocol: IProtocol) {
        codec_battleMode = protocol.getCodec(EnumCodecInfo(BattleMode::class, false))
        // All four team codecs are requested with the same TypeCodecInfo. They differ only in
        // which field they serve, and the same codec instance may be returned for each.
        codec_blueTeam = protocol.getCodec(TypeCodecInfo(TeamLightColorParams::class, false))
        codec_greenTeam = protocol.getCodec(TypeCodecInfo(TeamLightColorParams::class, false))
        codec_neutralTeam = protocol.getCodec(TypeCodecInfo(TeamLightColorParams::class, false))
        codec_redTeam = protocol.getCodec(TypeCodecInfo(TeamLightColorParams::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val _object = TeamLightParams()
        // The two attenuation floats come first, before any delegated codec reads from the buffer.
        _object.attenuationBegin = protocolBuffer.buffer.readFloat()
        _object.attenuationEnd = protocolBuffer.buffer.readFloat()
        _object.battleMode = codec_battleMode.decode(protocolBuffer) as BattleMode
        // The team colors are read in the order blue, green, neutral, red, which matches encode
        // below.
        _object.blueTeam = codec_blueTeam.decode(protocolBuffer) as TeamLightColorParams
        _object.greenTeam = codec_greenTeam.decode(protocolBuffer) as TeamLightColorParams
        _object.neutralTeam = codec_neutralTeam.decode(protocolBuffer) as TeamLightColorParams
        _object.redTeam = codec_redTeam.decode(protocolBuffer) as TeamLightColorParams
        return _object
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // A null object is rejected. The exception message points to the @ProtocolOptional
        // annotation for values that may be absent.
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val _cc_0 = obj as TeamLightParams
        protocolBuffer.buffer.writeFloat(_cc_0.attenuationBegin)
        protocolBuffer.buffer.writeFloat(_cc_0.attenuationEnd)
        // The enum is written through its codec, so its wire form is decided by the protocol's
        // enum codec for BattleMode.
        codec_battleMode.encode(protocolBuffer, _cc_0.battleMode)
        codec_blueTeam.encode(protocolBuffer, _cc_0.blueTeam)
        codec_greenTeam.encode(protocolBuffer, _cc_0.greenTeam)
        codec_neutralTeam.encode(protocolBuffer, _cc_0.neutralTeam)
        codec_redTeam.encode(protocolBuffer, _cc_0.redTeam)
    }
}
