/*
 * Encodes a PointBasedBattleCC as two lists in a fixed order, flags first and team points second,
 * each handled by a list codec built in init from the element type. The element codecs for
 * ClientFlag and ClientTeamPoint are resolved through the protocol, so this codec only sequences
 * the two lists and casts the decoded results back to typed lists.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.pointbased

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.ClientTeamPoint
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.PointBasedBattleCC
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.ClientFlag

class CodecPointBasedBattleCC : ICodec {
    lateinit var codec_flags: ICodec
    lateinit var codec_teamPoints: ICodec

    override fun init(protocol: IProtocol) {
        // Both lists and their elements are requested with false flags, so decode casts each
        // result to a non-null List.
        codec_flags =
                protocol.getCodec(ListCodecInfo(TypeCodecInfo(ClientFlag::class, false), false))
        codec_teamPoints =
                protocol.getCodec(ListCodecInfo(TypeCodecInfo(ClientTeamPoint::class, false), false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): PointBasedBattleCC {
        val newObject = PointBasedBattleCC()
        newObject.flags =
                codec_flags.decode(protocolBuffer) as
                        kotlin.collections.List<projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.ClientFlag>
        newObject.teamPoints =
                codec_teamPoints.decode(protocolBuffer) as
                        kotlin.collections.List<projects.tanks.multiplatform.battlefield.models.battle.pointbased.ClientTeamPoint>
        return newObject
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc = obj as PointBasedBattleCC
        // The write order must stay flags then teamPoints, mirroring the read order in decode.
        codec_flags.encode(protocolBuffer, cc.flags)
        codec_teamPoints.encode(protocolBuffer, cc.teamPoints)
    }
}
