/*
 * Converts an IconsProviderCC to and from a ProtocolBuffer by passing its icons list to a list
 * codec that the protocol builds from the IconData type codec. init must run before encode or
 * decode.
 */
package _codec.projects.tanks.multiplatform.panel.model.icons

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.icons.IconData
import projects.tanks.multiplatform.panel.model.icons.IconsProviderCC

class CodecIconsProviderCC : ICodec {
	lateinit var codec_icons : ICodec
	
	override fun init(protocol: IProtocol) {
		this.codec_icons = protocol.getCodec(ListCodecInfo(TypeCodecInfo(IconData::class, false), false))
	}
	
	override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
		if(value == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val realObject = value as IconsProviderCC
		codec_icons.encode(protocolBuffer, realObject.icons)
	}
	
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val newObject = IconsProviderCC()
		// The unchecked cast trusts the list codec to return IconData elements; a wrong element
		// fails only later, when it is used.
		newObject.icons = codec_icons.decode(protocolBuffer) as List<IconData>
		return newObject
	}
	
}
