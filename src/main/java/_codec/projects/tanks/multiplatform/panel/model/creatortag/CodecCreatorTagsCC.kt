/*
 * Serializes a CreatorTagsCC as one list of strings through a list codec obtained from the
 * protocol in init. init has to be called before decode or encode, since the lateinit field is
 * otherwise unset.
 */
package _codec.projects.tanks.multiplatform.panel.model.creatortag

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.creatortag.CreatorTagsCC

public class CodecCreatorTagsCC: ICodec {
	
	lateinit var codec_creatorTags: ICodec

	
	override fun init(protocol: IProtocol) {

		// Both flags are false, which matches the non-null List<String> cast in decode.
		codec_creatorTags = protocol.getCodec(ListCodecInfo(TypeCodecInfo(String::class, false), false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {

		var cc = CreatorTagsCC()
		// The cast to List<String> is unchecked because of generic erasure, so a wrong element
		// type would only fail later, where elements are read.
		cc.creatorTags = codec_creatorTags.decode(protocolBuffer) as List<String>
		return cc
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {

		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		var cc = obj as CreatorTagsCC
		codec_creatorTags.encode(protocolBuffer, cc.creatorTags)
	}

}
