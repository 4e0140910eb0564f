/*
 * Maps RegistrationSource to and from an int. decode accepts 0, 1 and 2 for NEWBIE, LOBBY and
 * CONTINUE_BATTLE and throws on any other code, while encode writes the ordinal.
 */
package _codec.projects.tanks.multiplatform.battleselect.model.matchmaking.queue

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battleselect.model.matchmaking.queue.RegistrationSource

class CodecRegistrationSource : ICodec {
	override fun decode(protocolBuffer:ProtocolBuffer):Any {
		val code = protocolBuffer.buffer.readInt()
		when (code)
		{
			0 -> {
				return RegistrationSource.NEWBIE
			}
			1 -> {
				return RegistrationSource.LOBBY
			}
			2 -> {
				return RegistrationSource.CONTINUE_BATTLE
			}
			else -> {
			throw java.lang.Exception("Enum item not found for code $code")}
		}
	}
	
	override fun encode(protocolBuffer:ProtocolBuffer, obj:Any?) {
		if (obj == null)
		{
			throw java.lang.Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		// Round trips hold only while the enum's ordinals line up with the three codes decode
		// accepts.
		protocolBuffer.buffer.writeInt((obj as RegistrationSource).ordinal)
	}
	
	override fun init(protocol:IProtocol) {
	}
	
}
