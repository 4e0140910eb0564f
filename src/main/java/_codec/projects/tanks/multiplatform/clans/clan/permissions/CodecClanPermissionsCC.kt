/*
 * Serializes ClanPermissionsCC, whose only field is a list of ClanAction, by handing that list to
 * a list codec obtained from the protocol. init must run before decode or encode, because both use
 * the lateinit codec_actions and would otherwise throw.
 */
package _codec.projects.tanks.multiplatform.clans.clan.permissions

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.ListCodecInfo

public class CodecClanPermissionsCC : ICodec {
    public lateinit var codec_actions: ICodec

    override fun init(protocol: IProtocol) {
        // The list codec wraps enum info for ClanAction, so each list element is handled as that
        // enum type rather than as a raw Int.
        codec_actions = protocol.getCodec(ListCodecInfo(EnumCodecInfo(projects.tanks.multiplatform.clans.clan.permissions.ClanAction::class, false), false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val res = projects.tanks.multiplatform.clans.clan.permissions.ClanPermissionsCC()
        res.actions = codec_actions.decode(protocolBuffer) as List<projects.tanks.multiplatform.clans.clan.permissions.ClanAction>
        return res
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val castObj = obj as projects.tanks.multiplatform.clans.clan.permissions.ClanPermissionsCC
        // Only the actions list is written, so the encoded form is exactly the list codec's
        // output.
        codec_actions.encode(protocolBuffer, castObj.actions)
    }

}
