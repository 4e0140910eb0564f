/*
 * Converts a CommonFacilityCC to and from a ProtocolBuffer as nine fields in a fixed order: the
 * 3DS model, team, texture, local center, owner id, position, rotation and the two lighting flags.
 * Every field except the owner id goes through a codec fetched from the protocol in init, so init
 * must run first. The owner id is written directly as a long. decode and encode walk the same
 * sequence, and that shared order is the whole wire format.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.battlefield.facilities.facillity.common

import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource

import projects.tanks.multiplatform.battlefield.models.battle.battlefield.facilities.facillity.common.CommonFacilityCC
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

class CodecCommonFacilityCC : ICodec {
  lateinit var codec_facilityObject: ICodec

  lateinit var codec_facilityTeam: ICodec

  lateinit var codec_facilityTexture: ICodec

  lateinit var codec_localCenter: ICodec

  lateinit var codec_position: ICodec

  lateinit var codec_rotation: ICodec

  lateinit var codec_useLight: ICodec

  lateinit var codec_useShadows: ICodec

  override fun init(protocol: IProtocol) {
    codec_facilityObject = protocol.getCodec(TypeCodecInfo(Tanks3DSResource::class, false))
    // The team is requested through EnumCodecInfo, unlike the other fields, which use
    // TypeCodecInfo.
    codec_facilityTeam = protocol.getCodec(EnumCodecInfo(BattleTeam::class, false))
    codec_facilityTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
    // Three fields hold Vector3 codecs, and each is requested separately even though the type info
    // is identical.
    codec_localCenter = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
    codec_position = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
    codec_rotation = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
    codec_useLight = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    codec_useShadows = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val model = CommonFacilityCC()
    model.facilityObject = codec_facilityObject.decode(protocolBuffer) as Tanks3DSResource
    model.facilityTeam = codec_facilityTeam.decode(protocolBuffer) as BattleTeam
    model.facilityTexture = codec_facilityTexture.decode(protocolBuffer) as TextureResource
    model.localCenter = codec_localCenter.decode(protocolBuffer) as Vector3
    // The owner id bypasses any codec and is read as a raw long from the buffer, between
    // localCenter and position.
    model.ownerId = protocolBuffer.buffer.readLong()
    model.position = codec_position.decode(protocolBuffer) as Vector3
    model.rotation = codec_rotation.decode(protocolBuffer) as Vector3
    model.useLight = codec_useLight.decode(protocolBuffer) as Boolean
    model.useShadows = codec_useShadows.decode(protocolBuffer) as Boolean
    return model
  }

  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    // Null input throws before any bytes are written.
    if(obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
    val model = obj as CommonFacilityCC
    codec_facilityObject.encode(protocolBuffer, model.facilityObject)
    codec_facilityTeam.encode(protocolBuffer, model.facilityTeam)
    codec_facilityTexture.encode(protocolBuffer, model.facilityTexture)
    codec_localCenter.encode(protocolBuffer, model.localCenter)
    // This write must stay between localCenter and position to match the read in decode, or every
    // later field is misread.
    protocolBuffer.buffer.writeLong(model.ownerId)
    codec_position.encode(protocolBuffer, model.position)
    codec_rotation.encode(protocolBuffer, model.rotation)
    codec_useLight.encode(protocolBuffer, model.useLight)
    codec_useShadows.encode(protocolBuffer, model.useShadows)
  }
}
