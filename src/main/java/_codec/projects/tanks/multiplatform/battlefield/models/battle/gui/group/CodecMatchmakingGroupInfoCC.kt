/*
 * Turns a MatchmakingGroupInfoCC into protocol-buffer data and back by handing each field to a
 * child codec that init obtains from the protocol. init must run before decode or encode, because
 * both read lateinit codec fields that throw until assigned. Both directions handle the fields in
 * one fixed order: the user-id list, then the flag.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.gui.group

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.battle.gui.group.MatchmakingGroupInfoCC

class CodecMatchmakingGroupInfoCC
    : ICodec
{
    lateinit var codec_groupUserIds: ICodec
    
    lateinit var codec_hasGroups: ICodec
    
    
	override fun init(protocol: IProtocol) {
        codec_groupUserIds = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Long::class, false), false))
        codec_hasGroups = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

	// Reads fields in the same order encode writes them; swapping these lines would misalign every
	// later value.
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc: MatchmakingGroupInfoCC = MatchmakingGroupInfoCC()
        cc.groupUserIds = codec_groupUserIds.decode(protocolBuffer) as List<Long>
        cc.hasGroups = codec_hasGroups.decode(protocolBuffer) as Boolean
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val cc = obj as MatchmakingGroupInfoCC
        codec_groupUserIds.encode(protocolBuffer, cc.groupUserIds)
        codec_hasGroups.encode(protocolBuffer, cc.hasGroups)
    }
}
