/*
 * Converts a BundleImage to and from a ProtocolBuffer as four fields in a fixed order: height,
 * image, then the X and Y position percentages. init must run before decode or encode, because it
 * loads the sub-codecs for height and image into the lateinit fields. Both methods walk the same
 * order, writing the two position values as raw ints on the underlying buffer.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.clientlayoutkit.entity

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.panel.model.shop.clientlayoutkit.entity.BundleImage

class CodecBundleImage : ICodec {
	lateinit var codec_height : ICodec
	lateinit var codec_image : ICodec

	override fun init(protocol: IProtocol) {
		// Height is fetched with the flag set to true and cast to Int? on decode, so a null height
		// is allowed. Image uses false and is cast to a non-null ImageResource.
		codec_height = protocol.getCodec(TypeCodecInfo(Int::class, true))
		codec_image = protocol.getCodec(TypeCodecInfo(ImageResource::class, false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val bundleImage = BundleImage()
		bundleImage.height = codec_height.decode(protocolBuffer) as Int?
		bundleImage.image = codec_image.decode(protocolBuffer) as ImageResource
		// Reading the positions in any order other than encode's would swap or misread every later
		// field.
		bundleImage.positionPercentX = protocolBuffer.buffer.readInt()
		bundleImage.positionPercentY = protocolBuffer.buffer.readInt()
		return bundleImage
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		val bundleImage = obj as BundleImage
		codec_height.encode(protocolBuffer, bundleImage.height)
		codec_image.encode(protocolBuffer, bundleImage.image)
		protocolBuffer.buffer.writeInt(bundleImage.positionPercentX)
		protocolBuffer.buffer.writeInt(bundleImage.positionPercentY)
	}

}
