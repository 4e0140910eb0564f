/*
 * Serializes a CreatorTagCC as one string field through a string codec taken from the protocol.
 * init must run before decode or encode, because the lateinit codec field is unset until then and
 * reading it throws.
 */
package _codec.projects.tanks.multiplatform.panel.model.creatortag

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.creatortag.CreatorTagCC

public class CodecCreatorTagCC: ICodec {
	
	lateinit var codec_creatorTag: ICodec

	
	override fun init(protocol: IProtocol) {

		// The true flag here goes with the nullable String? cast in decode, so creatorTag can come
		// back null.
		codec_creatorTag = protocol.getCodec(TypeCodecInfo(String::class, true))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {

		var cc = CreatorTagCC()
		cc.creatorTag = codec_creatorTag.decode(protocolBuffer) as String?
		return cc
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {

		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		var cc = obj as CreatorTagCC
		codec_creatorTag.encode(protocolBuffer, cc.creatorTag)
	}

}
