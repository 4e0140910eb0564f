/*
 * Converts a BattleMapCC to and from a ProtocolBuffer as a fixed run of fields with no tags or
 * lengths of its own, so encode and decode must visit the fields in the same order. Nested values
 * go through codecs fetched from the protocol in init: dust, shadow, fog, sound, map resource, the
 * remaster flag, the skybox axis and the skybox sides. The three floats and the SSAO colour int
 * are read and written straight on the underlying buffer. init has to run before either method is
 * called.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.map

import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.MapResource
import alternativa.resources.types.SoundResource
import projects.tanks.multiplatform.battlefield.models.map.BattleMapCC
import projects.tanks.multiplatform.battlefield.models.map.DustParams
import projects.tanks.multiplatform.battlefield.models.map.DynamicShadowParams
import projects.tanks.multiplatform.battlefield.models.map.FogParams
import projects.tanks.multiplatform.battlefield.models.map.SkyboxSides

open class CodecBattleMapCC : ICodec {
	
	/**
	 * Every codec_ field is lateinit and set only in init, so touching one before init throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var codec_dustParams : ICodec

	lateinit var codec_dynamicShadowParams : ICodec

	lateinit var codec_environmentSound : ICodec

	lateinit var codec_fogParams : ICodec

	lateinit var codec_mapResource : ICodec

	lateinit var codec_remaster : ICodec

	lateinit var codec_skyBoxRevolutionAxis : ICodec

	lateinit var codec_skyboxSides : ICodec

	override fun init(protocol : IProtocol) {
		// These lookups can run in any order; only the order of reads and writes in decode and
		// encode fixes the wire layout.
		codec_dustParams = protocol.getCodec(TypeCodecInfo(DustParams::class, false))
		codec_dynamicShadowParams = protocol.getCodec(TypeCodecInfo(DynamicShadowParams::class, false))
		codec_environmentSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		codec_fogParams = protocol.getCodec(TypeCodecInfo(FogParams::class, false))
		codec_mapResource = protocol.getCodec(TypeCodecInfo(MapResource::class, false))
		// remaster is a Boolean, yet it goes through a looked-up codec instead of a direct buffer
		// call, so its encoded form is whatever that codec writes.
		codec_remaster = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
		codec_skyBoxRevolutionAxis = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
		codec_skyboxSides = protocol.getCodec(TypeCodecInfo(SkyboxSides::class, false))
	}

	override fun decode(protocolBuffer : ProtocolBuffer) : Any {
		// Fields are read in the same order encode writes them, which is alphabetical by property
		// name. For example, gravity sits between fogParams and mapResource, so moving either line
		// shifts every field after it.
		var res = BattleMapCC()
		// Each cast throws ClassCastException if a nested codec returns some other type.
		res.dustParams = codec_dustParams.decode(protocolBuffer) as DustParams
		res.dynamicShadowParams = codec_dynamicShadowParams.decode(protocolBuffer) as DynamicShadowParams
		res.environmentSound = codec_environmentSound.decode(protocolBuffer) as SoundResource
		res.fogParams = codec_fogParams.decode(protocolBuffer) as FogParams
		// gravity is a raw float taken from the buffer, not read through a codec.
		res.gravity = protocolBuffer.buffer.readFloat()
		res.mapResource = codec_mapResource.decode(protocolBuffer) as MapResource
		res.remaster = codec_remaster.decode(protocolBuffer) as Boolean
		res.skyBoxRevolutionAxis = codec_skyBoxRevolutionAxis.decode(protocolBuffer) as Vector3
		res.skyBoxRevolutionSpeed = protocolBuffer.buffer.readFloat()
		res.skyboxSides = codec_skyboxSides.decode(protocolBuffer) as SkyboxSides
		res.skyboxVerticalAxisRotationDegrees = protocolBuffer.buffer.readFloat()
		// ssaoColor is read as a plain int; no splitting into channels happens here.
		res.ssaoColor = protocolBuffer.buffer.readInt()
		return res
	}

	override fun encode(protocolBuffer : ProtocolBuffer, value : Any?) {
		if (value == null) {
			// A null value throws before anything is written, so the buffer is left untouched.
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		// The writes mirror decode step for step, so any field added here must go in at the same
		// position in decode.
		val obj = value as BattleMapCC
		codec_dustParams.encode(protocolBuffer, obj.dustParams)

		codec_dynamicShadowParams.encode(protocolBuffer, obj.dynamicShadowParams)

		codec_environmentSound.encode(protocolBuffer, obj.environmentSound)

		codec_fogParams.encode(protocolBuffer, obj.fogParams)

		protocolBuffer.buffer.writeFloat(obj.gravity)

		codec_mapResource.encode(protocolBuffer, obj.mapResource)

		codec_remaster.encode(protocolBuffer, obj.remaster)

		codec_skyBoxRevolutionAxis.encode(protocolBuffer, obj.skyBoxRevolutionAxis)

		protocolBuffer.buffer.writeFloat(obj.skyBoxRevolutionSpeed)

		codec_skyboxSides.encode(protocolBuffer, obj.skyboxSides)

		protocolBuffer.buffer.writeFloat(obj.skyboxVerticalAxisRotationDegrees)

		protocolBuffer.buffer.writeInt(obj.ssaoColor)

	}
}
