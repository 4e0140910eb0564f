/*
 * Converts a TankInfoCC to and from a ProtocolBuffer as six values in a fixed order: hull base id,
 * hull device id, hull id, weapon base id, weapon device id and weapon id. The plain ids go
 * straight to the buffer as longs. The two device ids go through codecs that are set in init, so
 * init must run before decode or encode.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.user.info

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.battlefield.models.user.info.TankInfoCC

class CodecTankInfoCC : ICodec {
	/**
	 * This codec is requested with the flag true, and its result is cast to Long?, so a device id
	 * may be null.
	 */
	lateinit var  codec_hullDeviceId:ICodec
	lateinit var  codec_weaponDeviceId:ICodec
	
	override fun init(protocol: IProtocol) {
		codec_hullDeviceId =  protocol.getCodec(TypeCodecInfo(Long::class, true))
		codec_weaponDeviceId =  protocol.getCodec(TypeCodecInfo(Long::class, true))
	}
	
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val obj = TankInfoCC()		
		// Decode must read the fields in exactly the order encode writes them, because swapping
		// any two would shift every later field.
		obj.hullBaseId = protocolBuffer.buffer.readLong()
		obj.hullDeviceId = codec_hullDeviceId.decode(protocolBuffer) as Long?
		obj.hullId = protocolBuffer.buffer.readLong()
		obj.weaponBaseId = protocolBuffer.buffer.readLong()
		obj.weaponDeviceId = codec_weaponDeviceId.decode(protocolBuffer) as Long?
		obj.weaponId = protocolBuffer.buffer.readLong()
		return obj
	}
	
	override fun encode(protocolBuffer:ProtocolBuffer, value: Any?) {
		if (value == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		val obj = value as TankInfoCC
		protocolBuffer.buffer.writeLong(obj.hullBaseId)
		codec_hullDeviceId.encode(protocolBuffer, obj.hullDeviceId)
		protocolBuffer.buffer.writeLong(obj.hullId)
		protocolBuffer.buffer.writeLong(obj.weaponBaseId)
		codec_weaponDeviceId.encode(protocolBuffer, obj.weaponDeviceId)
		protocolBuffer.buffer.writeLong(obj.weaponId)
	}
	
}
