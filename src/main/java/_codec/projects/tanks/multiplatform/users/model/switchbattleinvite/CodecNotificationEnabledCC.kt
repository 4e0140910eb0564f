/*
 * Converts a NotificationEnabledCC to and from a ProtocolBuffer. Its single Boolean field is
 * written and read by a codec that init fetches from the protocol, so init has to run before
 * either direction is used.
 */
package _codec.projects.tanks.multiplatform.users.model.switchbattleinvite

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.users.model.switchbattleinvite.NotificationEnabledCC

public class CodecNotificationEnabledCC : ICodec {
    lateinit var codec_receiveBattleInvite: ICodec

    override fun init(protocol: IProtocol) {
        codec_receiveBattleInvite = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = NotificationEnabledCC()
        cc.receiveBattleInvite = codec_receiveBattleInvite.decode(protocolBuffer) as Boolean
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // Null input is rejected with an exception rather than encoded, so no value is written for
        // it.
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val cc = obj as NotificationEnabledCC
        codec_receiveBattleInvite.encode(protocolBuffer, cc.receiveBattleInvite)
    }
}
