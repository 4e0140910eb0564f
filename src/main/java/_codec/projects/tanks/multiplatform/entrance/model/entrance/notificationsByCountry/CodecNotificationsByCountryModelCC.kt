/*
 * Converts NotificationsByCountryModelCC as three nullable strings in a fixed order: the
 * registration-disable message, the shop-disable message, then the home-screen message. init
 * fetches one string codec per field and must run before decode or encode. The buffer carries no
 * field labels, so decode and encode must keep the same order.
 */
package _codec.projects.tanks.multiplatform.entrance.model.entrance.notificationsByCountry

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.entrance.model.entrance.notificationsByCountry.NotificationsByCountryModelCC

class CodecNotificationsByCountryModelCC: ICodec {
	internal lateinit var codec_disableRegistrationMessage: ICodec
			
	internal lateinit var codec_disableShopMessage: ICodec
			
	internal lateinit var codec_homeScreenMessage: ICodec
			
	override fun init(protocol: IProtocol) {
		// All three codecs pass true as the second argument, which matches the String? casts in
		// decode, so each message may be null.
		codec_disableRegistrationMessage = protocol.getCodec(TypeCodecInfo(String::class, true))
		codec_disableShopMessage = protocol.getCodec(TypeCodecInfo(String::class, true))
		codec_homeScreenMessage = protocol.getCodec(TypeCodecInfo(String::class, true))
	}
	
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val res = NotificationsByCountryModelCC()
		// Reads the fields in the same order encode writes them; a null from the codec stays null
		// on the result.
		res.disableRegistrationMessage = codec_disableRegistrationMessage.decode(protocolBuffer) as String?
		res.disableShopMessage = codec_disableShopMessage.decode(protocolBuffer) as String?
		res.homeScreenMessage = codec_homeScreenMessage.decode(protocolBuffer) as String?
		return res
	}
	
	override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
		if (value == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		val castedValue = value as NotificationsByCountryModelCC
		// If these lines are reordered, the messages swap between fields silently, because all
		// three share one type.
		codec_disableRegistrationMessage.encode(protocolBuffer, castedValue.disableRegistrationMessage)
		codec_disableShopMessage.encode(protocolBuffer, castedValue.disableShopMessage)
		codec_homeScreenMessage.encode(protocolBuffer, castedValue.homeScreenMessage)
	}
}
