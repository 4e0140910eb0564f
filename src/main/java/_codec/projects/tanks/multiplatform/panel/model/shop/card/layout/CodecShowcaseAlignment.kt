/*
 * Maps ShowcaseAlignment to and from a 32-bit int code; it needs no sub-codecs, so init is empty.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.card.layout

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.panel.model.shop.card.layout.ShowcaseAlignment

public class CodecShowcaseAlignment : ICodec {
	override fun init(protocol: IProtocol) {
	}
	
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val value = protocolBuffer.buffer.readInt()
		return when(value){
			0 -> ShowcaseAlignment.NONE
			1 -> ShowcaseAlignment.CENTER
			2 -> ShowcaseAlignment.START
			3 -> ShowcaseAlignment.END
			else -> throw Exception("Enum item not found for code $value")
		}
	}
	
	override fun encode(protocolBuffer: ProtocolBuffer, optionalObject: Any?) {
		if (optionalObject==null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		// Encode writes the ordinal while decode uses a fixed table, so a round trip holds only
		// while the enum stays declared NONE, CENTER, START, END; for example, START must keep
		// ordinal 2.
		protocolBuffer.buffer.writeInt((optionalObject as ShowcaseAlignment).ordinal)
	}
	
}
