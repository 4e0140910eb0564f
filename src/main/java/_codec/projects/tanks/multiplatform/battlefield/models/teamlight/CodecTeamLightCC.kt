/*
 * Converts TeamLightCC to and from the protocol buffer by handing its one field, lightModes, to a
 * list codec that the protocol supplies. init must be called once before decode or encode, because
 * it fetches that list codec. The list codec writes each element through whatever codec the
 * protocol registers for TeamLightParams.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.teamlight

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.teamlight.TeamLightCC
import projects.tanks.multiplatform.battlefield.models.teamlight.TeamLightParams

public class CodecTeamLightCC: ICodec {
    /**
     * This is unset until init runs. Using decode or encode before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var codec_lightModes: ICodec

    override fun init(protocol: IProtocol) {
        // The codec info describes a list of TeamLightParams with both flags set to false. The
        // list's own framing and each element's encoding are left to the codec the protocol
        // returns.
        codec_lightModes = protocol.getCodec(ListCodecInfo(TypeCodecInfo(TeamLightParams::class, false), false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val _object = TeamLightCC()
        // The cast to List<TeamLightParams> is unchecked: the element type is not verified at
        // runtime.
        _object.lightModes = codec_lightModes.decode(protocolBuffer) as List<TeamLightParams>
        return _object
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val _cc_0 = obj as TeamLightCC
        codec_lightModes.encode(protocolBuffer, _cc_0.lightModes)
    }
}
