/*
 * Serializes a NotificationBonusCC as three values in a row: a message string, a second string and
 * a sound resource. Each value goes through a sub-codec that init gets from the protocol. Decode
 * and encode walk the fields in the same order, and that order is the wire layout. Init must run
 * first, or the lateinit fields throw.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.bonus.bonus.notification

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.SoundResource
import projects.tanks.multiplatform.battlefield.models.bonus.bonus.notification.NotificationBonusCC

class CodecNotificationBonusCC: ICodec {
    lateinit var codec_notificationMessage: ICodec
    lateinit var codec_notificationMessageContainsUid: ICodec
    lateinit var codec_soundNotification: ICodec
override fun init(protocol: IProtocol) {
	// The true flag goes with the nullable casts in decode, so each of these three fields may
	// decode to null.
	codec_notificationMessage = protocol.getCodec(TypeCodecInfo(String::class, true))
	codec_notificationMessageContainsUid = protocol.getCodec(TypeCodecInfo(String::class, true))
	codec_soundNotification = protocol.getCodec(TypeCodecInfo(SoundResource::class, true))
}

override fun decode(protocolBuffer: ProtocolBuffer): Any 
{
	val cc = NotificationBonusCC()
	cc.notificationMessage = codec_notificationMessage.decode(protocolBuffer) as String?
	cc.notificationMessageContainsUid = codec_notificationMessageContainsUid.decode(protocolBuffer) as String?
	cc.soundNotification = codec_soundNotification.decode(protocolBuffer) as SoundResource?
	return cc
}

override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) 
{
	// Only a null top-level object is rejected here; null fields inside it are handed to their
	// codecs.
	if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
	val cc = obj as NotificationBonusCC
	codec_notificationMessage.encode(protocolBuffer, cc.notificationMessage)
	codec_notificationMessageContainsUid.encode(protocolBuffer, cc.notificationMessageContainsUid)
	codec_soundNotification.encode(protocolBuffer, cc.soundNotification)
}
}
