/*
 * Converts a ClanEditPriceCC to and from a ProtocolBuffer as seven nullable integers, in
 * alphabetical order of property name. init fetches one Int codec per property from the protocol,
 * each requested with the same flag. decode and encode then pass every property through its own
 * codec in matching order. init has to run first because the codec fields are lateinit. encode
 * refuses a null object, but null property values are passed on to their codecs.
 */
package _codec.projects.tanks.multiplatform.clans.panel

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.clans.panel.ClanEditPriceCC

class CodecClanEditPriceCC : ICodec {
	/**
	 * All seven fields are set by init from identical lookups, one named slot per property.
	 */
	lateinit var codec_additionalPlace : ICodec
	lateinit var codec_changeOwner : ICodec
	lateinit var codec_descriptionEditPrice : ICodec
	lateinit var codec_flagEditPrice : ICodec
	lateinit var codec_maxPlacesInClan : ICodec
	lateinit var codec_nameEditPrice : ICodec
	lateinit var codec_tagEditPrice : ICodec
	
	override fun init(protocol: IProtocol) {
		// The flag true matches the Int? casts in decode, where any of these prices may come back
		// null.
		codec_additionalPlace = protocol.getCodec(TypeCodecInfo(Int::class, true))
		codec_changeOwner = protocol.getCodec(TypeCodecInfo(Int::class, true))
		codec_descriptionEditPrice = protocol.getCodec(TypeCodecInfo(Int::class, true))
		codec_flagEditPrice = protocol.getCodec(TypeCodecInfo(Int::class, true))
		codec_maxPlacesInClan = protocol.getCodec(TypeCodecInfo(Int::class, true))
		codec_nameEditPrice = protocol.getCodec(TypeCodecInfo(Int::class, true))
		codec_tagEditPrice = protocol.getCodec(TypeCodecInfo(Int::class, true))
	}
	
	override fun decode(protocolBuffer: ProtocolBuffer): Any = ClanEditPriceCC().apply {
		// Each value is cast to Int?, so a null produced by the codec lands in the property
		// unchanged.
		this.additionalPlace = codec_additionalPlace.decode(protocolBuffer) as Int?
		this.changeOwner = codec_changeOwner.decode(protocolBuffer) as Int?
		this.descriptionEditPrice = codec_descriptionEditPrice.decode(protocolBuffer) as Int?
		this.flagEditPrice = codec_flagEditPrice.decode(protocolBuffer) as Int?
		this.maxPlacesInClan = codec_maxPlacesInClan.decode(protocolBuffer) as Int?
		this.nameEditPrice = codec_nameEditPrice.decode(protocolBuffer) as Int?
		this.tagEditPrice = codec_tagEditPrice.decode(protocolBuffer) as Int?
	}
	
	override fun encode(protocolBuffer: ProtocolBuffer, objectValue: Any?) {
		// Only the whole object must be non-null here, while its individual prices may be null.
		if (objectValue == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		objectValue as ClanEditPriceCC
		// This order must match decode line by line; swapping nameEditPrice and tagEditPrice, for
		// example, would make a reader store the name price in tagEditPrice.
		codec_additionalPlace.encode(protocolBuffer, objectValue.additionalPlace)
		codec_changeOwner.encode(protocolBuffer, objectValue.changeOwner)
		codec_descriptionEditPrice.encode(protocolBuffer, objectValue.descriptionEditPrice)
		codec_flagEditPrice.encode(protocolBuffer, objectValue.flagEditPrice)
		codec_maxPlacesInClan.encode(protocolBuffer, objectValue.maxPlacesInClan)
		codec_nameEditPrice.encode(protocolBuffer, objectValue.nameEditPrice)
		codec_tagEditPrice.encode(protocolBuffer, objectValue.tagEditPrice)
	}
}
