/*
 * Reads and writes CompositePartnerCC, whose only field, forceSocialNetwork, passes through a
 * String codec that init fetches from the protocol. init must run before decode or encode, because
 * the lateinit codec field is unset until then.
 */
package _codec.projects.tanks.multiplatform.entrance.model.entrance.partners

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.entrance.model.entrance.partners.CompositePartnerCC

class CodecCompositePartnerCC() : ICodec {
    lateinit var codec_forceSocialNetwork: ICodec

    @Suppress("UNUSED_VARIABLE")
	override fun init(protocol: IProtocol) {
		// This lookup passes the flag true, and decode casts to String?, so a null
		// forceSocialNetwork can come back from decoding.
		codec_forceSocialNetwork = protocol.getCodec(TypeCodecInfo(String::class, true)) 
    }

    @Suppress("UNUSED_VARIABLE")
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = CompositePartnerCC()
		cc.forceSocialNetwork = codec_forceSocialNetwork.decode(protocolBuffer) as String?
		return cc
    }

    @Suppress("UNUSED_VARIABLE")
	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if(obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc = obj as CompositePartnerCC
		codec_forceSocialNetwork.encode(protocolBuffer, cc.forceSocialNetwork) 
    }
}
