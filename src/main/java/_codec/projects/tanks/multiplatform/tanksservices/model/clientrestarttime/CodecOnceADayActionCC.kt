/*
 * Reads and writes a OnceADayActionCC as one int, its todayRestartTime, directly on the underlying
 * buffer with no sub-codecs.
 */
package _codec.projects.tanks.multiplatform.tanksservices.model.clientrestarttime

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

import projects.tanks.multiplatform.tanksservices.model.clientrestarttime.OnceADayActionCC

class CodecOnceADayActionCC : ICodec {

	override fun init(protocol: IProtocol) {
	}
	
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val result = OnceADayActionCC()
		result.todayRestartTime = protocolBuffer.buffer.readInt()

		return result
	}
	
	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) {
			// Null input throws rather than writing nothing, because decode always expects an int
			// to be present.
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		val t = (obj as OnceADayActionCC)
		protocolBuffer.buffer.writeInt(t.todayRestartTime)
	}
}
