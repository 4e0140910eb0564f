/*
 * Converts a DroneParachuteCC to and from a ProtocolBuffer: its textures, sounds, emission colour
 * and list of LodLevelCC entries. init resolves a sub-codec for each resource and for the list.
 * decode and encode then handle the fields in one shared order, and emissionColor is the only
 * field read and written directly as an int. init must be called before either method.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.parachute

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource

import projects.tanks.multiplatform.battlefield.models.parachute.DroneParachuteCC
import projects.tanks.multiplatform.garage.models.item.lodlevel.LodLevelCC

class CodecDroneParachuteCC : ICodec {
	lateinit var codec_animatedColoring:ICodec
	lateinit var codec_coloring:ICodec
	lateinit var codec_cordTexture:ICodec
	lateinit var codec_droneEngineSound:ICodec
	lateinit var codec_droneTakeoffSound:ICodec
	lateinit var codec_parachute:ICodec
	
	override fun init(protocol: IProtocol) {
		// Only the two coloring textures use the true flag, which matches their nullable casts in
		// decode. The cord texture and both sounds are cast as non-null.
		codec_animatedColoring = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, true))
		codec_coloring = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
		codec_cordTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
		codec_droneEngineSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		codec_droneTakeoffSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		// The element codec inside the list is built with the false flag, so each LodLevelCC entry
		// is decoded through the non-optional path.
		codec_parachute = protocol.getCodec(ListCodecInfo(TypeCodecInfo(LodLevelCC::class, false), false))
	}
	
	override fun decode(protocolBuffer:ProtocolBuffer):Any {
		val res = DroneParachuteCC()
		res.animatedColoring = codec_animatedColoring.decode(protocolBuffer) as MultiframeTextureResource?
		res.coloring = codec_coloring.decode(protocolBuffer) as TextureResource?
		res.cordTexture = codec_cordTexture.decode(protocolBuffer) as TextureResource
		res.droneEngineSound = codec_droneEngineSound.decode(protocolBuffer) as SoundResource
		res.droneTakeoffSound = codec_droneTakeoffSound.decode(protocolBuffer) as SoundResource
		// emissionColor is a raw int placed between the sounds and the list. It must keep the same
		// position as writeInt in encode, or the list is decoded from the wrong offset.
		res.emissionColor = protocolBuffer.buffer.readInt()
		res.parachute = codec_parachute.decode(protocolBuffer) as List<LodLevelCC>
		return res
	}
	
	override fun encode(protocolBuffer:ProtocolBuffer, obj:Any?) {
		// As in the other codec here, a null object throws instead of being encoded as nothing.
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val cc = obj as DroneParachuteCC
		codec_animatedColoring.encode(protocolBuffer, cc.animatedColoring)
		codec_coloring.encode(protocolBuffer, cc.coloring)
		codec_cordTexture.encode(protocolBuffer, cc.cordTexture)
		codec_droneEngineSound.encode(protocolBuffer, cc.droneEngineSound)
		codec_droneTakeoffSound.encode(protocolBuffer, cc.droneTakeoffSound)
		protocolBuffer.buffer.writeInt(cc.emissionColor)
		codec_parachute.encode(protocolBuffer, cc.parachute)
	}
	
}
