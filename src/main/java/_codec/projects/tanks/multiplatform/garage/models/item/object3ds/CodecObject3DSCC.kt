/*
 * Reads and writes an Object3DSCC, whose single field is a list of LodLevelCC entries. The whole
 * list is passed to one list codec that init obtains, so length and element handling are left to
 * that codec.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.object3ds

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.garage.models.item.lodlevel.LodLevelCC
import projects.tanks.multiplatform.garage.models.item.object3ds.Object3DSCC

class CodecObject3DSCC : ICodec {
	lateinit var codec_resource: ICodec

	override fun init(protocol: IProtocol) {
		// Both flags are false, so neither the list nor its elements may be null. Each element is
		// coded by whatever codec the protocol provides for LodLevelCC.
		codec_resource = protocol.getCodec(ListCodecInfo(TypeCodecInfo(LodLevelCC::class, false), false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val dscc = Object3DSCC()
		dscc.resource = codec_resource.decode(protocolBuffer) as List<LodLevelCC>
		return dscc
	}


	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val optional = obj as Object3DSCC
		codec_resource.encode(protocolBuffer, optional.resource)
	}
}
