/*
 * Maps ShowcaseTextUseAs to and from a 32-bit int code, with an empty init because no sub-codecs
 * are needed.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.card.layout

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.panel.model.shop.card.layout.ShowcaseTextUseAs

public class CodecShowcaseTextUseAs : ICodec {
	override fun init(protocol: IProtocol) {
	}
	
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val value = protocolBuffer.buffer.readInt()
		// Only code 0 is accepted; any other int throws.
		return when(value){
			0 -> ShowcaseTextUseAs.COUNT
			else -> throw Exception("Enum item not found for code $value")
		}
	}
	
	override fun encode(protocolBuffer: ProtocolBuffer, optionalObject: Any?) {
		if (optionalObject==null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		// Writes the ordinal, which matches decode only while COUNT stays first in the enum.
		protocolBuffer.buffer.writeInt((optionalObject as ShowcaseTextUseAs).ordinal)
	}
	
}
