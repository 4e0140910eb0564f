/*
 * Converts DominationResources objects to and from a ProtocolBuffer by handing each of its sixteen
 * fields to its own field codec. init must run first, because it fetches those codecs from the
 * protocol by resource type and a boolean flag. decode then builds a fresh object and reads the
 * fields in a fixed alphabetical order, and encode writes them in that same order, so the bytes
 * one side writes line up with what the other reads. The codec keeps no state between calls beyond
 * the codec references set in init.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.dom.common.resources

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.battle.dom.common.resources.DominationResources
import projects.tanks.multiplatform.battlefield.models.battle.dom.common.resources.PointResources

class CodecDominationResources :  ICodec {

	/**
	 * Each of these is assigned only in init; using decode or encode before init throws
	 * UninitializedPropertyAccessException, because the fields are lateinit.
	 */
	lateinit var codec_bigLetters: ICodec
	lateinit var codec_bigLettersTexture: ICodec
	lateinit var codec_blueCircle: ICodec
	lateinit var codec_blueCircleTexture: ICodec
	lateinit var codec_blueRay: ICodec
	lateinit var codec_blueRayTip: ICodec
	lateinit var codec_greenCircle: ICodec
	lateinit var codec_greenRay: ICodec
	lateinit var codec_greenRayTip: ICodec
	lateinit var codec_neutralCircle: ICodec
	lateinit var codec_neutralCircleTexture: ICodec
	lateinit var codec_pointResources: ICodec
	lateinit var codec_redCircle: ICodec
	lateinit var codec_redCircleTexture: ICodec
	lateinit var codec_redRay: ICodec
	lateinit var codec_redRayTip: ICodec

	/**
	 * Image and texture fields share codecs by type, but each field keeps its own reference. In
	 * this class the flag is true exactly for the fields that decode casts as nullable, and false
	 * for pointResources, redRay and redRayTip, which decode casts as non-null.
	 */
	override fun init(protocol: IProtocol) {
		codec_bigLetters = protocol.getCodec(TypeCodecInfo(ImageResource::class, true))
		codec_bigLettersTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
		codec_blueCircle = protocol.getCodec(TypeCodecInfo(ImageResource::class, true))
		codec_blueCircleTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
		codec_blueRay = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
		codec_blueRayTip = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
		codec_greenCircle = protocol.getCodec(TypeCodecInfo(ImageResource::class, true))
		codec_greenRay = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
		codec_greenRayTip = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
		codec_neutralCircle = protocol.getCodec(TypeCodecInfo(ImageResource::class, true))
		codec_neutralCircleTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
		// Unlike the resource fields around it, this one is requested with a false flag.
		codec_pointResources = protocol.getCodec(TypeCodecInfo(PointResources::class, false))
		codec_redCircle = protocol.getCodec(TypeCodecInfo(ImageResource::class, true))
		codec_redCircleTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
		// Unlike the blue and green rays, both red ray codecs are requested with a false flag.
		codec_redRay = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
		codec_redRayTip = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
	}

	/**
	 * Reads one field after another from the buffer, so this order must match encode exactly;
	 * swapping two lines would hand one field's bytes to another field's codec.
	 */
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val obj = DominationResources()
		// Fields fetched with a true flag are cast as nullable, so a null result is kept as null.
		obj.bigLetters = codec_bigLetters.decode(protocolBuffer) as ImageResource?
		obj.bigLettersTexture = codec_bigLettersTexture.decode(protocolBuffer) as TextureResource?
		obj.blueCircle = codec_blueCircle.decode(protocolBuffer) as ImageResource?
		obj.blueCircleTexture = codec_blueCircleTexture.decode(protocolBuffer) as TextureResource?
		obj.blueRay = codec_blueRay.decode(protocolBuffer) as TextureResource?
		obj.blueRayTip = codec_blueRayTip.decode(protocolBuffer) as TextureResource?
		obj.greenCircle = codec_greenCircle.decode(protocolBuffer) as ImageResource?
		obj.greenRay = codec_greenRay.decode(protocolBuffer) as TextureResource?
		obj.greenRayTip = codec_greenRayTip.decode(protocolBuffer) as TextureResource?
		obj.neutralCircle = codec_neutralCircle.decode(protocolBuffer) as ImageResource?
		obj.neutralCircleTexture = codec_neutralCircleTexture.decode(protocolBuffer) as TextureResource?
		obj.pointResources = codec_pointResources.decode(protocolBuffer) as PointResources
		obj.redCircle = codec_redCircle.decode(protocolBuffer) as ImageResource?
		obj.redCircleTexture = codec_redCircleTexture.decode(protocolBuffer) as TextureResource?
		obj.redRay = codec_redRay.decode(protocolBuffer) as TextureResource
		// This cast and the two non-null casts before it throw NullPointerException if the codec
		// returns null.
		obj.redRayTip = codec_redRayTip.decode(protocolBuffer) as TextureResource
		return obj
	}

	/**
	 * Writes the same sixteen fields in the same order that decode reads them, each through the
	 * codec init assigned to that field.
	 */
	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		// A null top-level object is refused here rather than written, so decode never has to
		// handle a missing object.
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		// A value of any other type fails this cast with ClassCastException before anything is
		// written to the buffer.
		obj.run { this as DominationResources } .let {
			codec_bigLetters.encode(protocolBuffer, it.bigLetters)
			codec_bigLettersTexture.encode(protocolBuffer, it.bigLettersTexture)
			codec_blueCircle.encode(protocolBuffer, it.blueCircle)
			codec_blueCircleTexture.encode(protocolBuffer, it.blueCircleTexture)
			codec_blueRay.encode(protocolBuffer, it.blueRay)
			codec_blueRayTip.encode(protocolBuffer, it.blueRayTip)
			codec_greenCircle.encode(protocolBuffer, it.greenCircle)
			codec_greenRay.encode(protocolBuffer, it.greenRay)
			codec_greenRayTip.encode(protocolBuffer, it.greenRayTip)
			codec_neutralCircle.encode(protocolBuffer, it.neutralCircle)
			codec_neutralCircleTexture.encode(protocolBuffer, it.neutralCircleTexture)
			// This field sits between neutralCircleTexture and redCircle here, just as it does in
			// decode, which keeps the order on the wire the same.
			codec_pointResources.encode(protocolBuffer, it.pointResources)
			codec_redCircle.encode(protocolBuffer, it.redCircle)
			codec_redCircleTexture.encode(protocolBuffer, it.redCircleTexture)
			codec_redRay.encode(protocolBuffer, it.redRay)
			codec_redRayTip.encode(protocolBuffer, it.redRayTip)
		}
	}
}
