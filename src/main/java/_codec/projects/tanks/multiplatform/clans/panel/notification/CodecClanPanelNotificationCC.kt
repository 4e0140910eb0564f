/*
 * Reads and writes the four int fields of ClanPanelNotificationCC directly on the underlying
 * buffer. No delegated codecs are used, so init has nothing to set up.
 */
package _codec.projects.tanks.multiplatform.clans.panel.notification

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.clans.panel.notification.ClanPanelNotificationCC

class CodecClanPanelNotificationCC : ICodec {

    override fun init(protocol: IProtocol) {
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any =
        ClanPanelNotificationCC().apply {
            newAcceptedUser = protocolBuffer.buffer.readInt()
            newClanInvite = protocolBuffer.buffer.readInt()
            newIncomingUser = protocolBuffer.buffer.readInt()
            // Decode and encode must keep the same order: newAcceptedUser, newClanInvite,
            // newIncomingUser, restrictionTimeJoinClanInSec. Swapping two ints on one side still
            // parses, but it puts the values in the wrong fields.
            restrictionTimeJoinClanInSec = protocolBuffer.buffer.readInt()
        }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // A null throws here, and an object of another type fails at the cast below.
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc = obj as ClanPanelNotificationCC
        protocolBuffer.buffer.writeInt(cc.newAcceptedUser)
        protocolBuffer.buffer.writeInt(cc.newClanInvite)
        protocolBuffer.buffer.writeInt(cc.newIncomingUser)
        protocolBuffer.buffer.writeInt(cc.restrictionTimeJoinClanInSec)
    }
}
