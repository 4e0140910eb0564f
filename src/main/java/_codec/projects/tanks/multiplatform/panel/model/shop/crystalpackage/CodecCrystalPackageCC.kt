/*
 * Carries a CrystalPackageCC as one raw int holding its crystals count; with no nested fields,
 * init is left empty.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.crystalpackage

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.panel.model.shop.crystalpackage.CrystalPackageCC

class CodecCrystalPackageCC : ICodec {
		

	override fun init(protocol: IProtocol) {
	}
	
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val crystalPackageCC = CrystalPackageCC() 
		// The payload is only this value, so this readInt must stay paired one-to-one with the
		// writeInt in encode.
		crystalPackageCC.crystals = protocolBuffer.buffer.readInt()
		return crystalPackageCC
	}
	
	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) {
			// Null is refused because nothing here can mark an absent object in the stream.
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		val crystalPackageCC = obj as CrystalPackageCC
		protocolBuffer.buffer.writeInt(crystalPackageCC.crystals)
	}
	
}
