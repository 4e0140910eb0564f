/*
 * Maps MessageType to and from one int. decode uses a fixed table of codes 0 to 2 and throws on
 * any other code, while encode writes the ordinal, so a round trip holds only while the enum
 * declares USER, SYSTEM, WARNING in that order.
 */
package _codec.projects.tanks.multiplatform.chat.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

import projects.tanks.multiplatform.chat.types.MessageType

class CodecMessageType : ICodec {

	override fun init(protocol: IProtocol) {}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val enumCode = protocolBuffer.buffer.readInt()
		return when(enumCode){
			0 -> MessageType.USER
			1 -> MessageType.SYSTEM
			2 -> MessageType.WARNING
			else -> throw Exception("Enum item not found for code "+enumCode)
		}
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj:Any?) {
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")

		protocolBuffer.buffer.writeInt((obj as MessageType).ordinal)
	}
}
