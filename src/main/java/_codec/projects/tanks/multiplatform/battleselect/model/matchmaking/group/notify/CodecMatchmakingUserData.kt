/*
 * Serializes one MatchmakingUserData entry as a fixed sequence of twelve properties, alphabetical
 * by name. Strings and booleans go through sub-codecs fetched in init. The five ints and the long
 * id are read and written directly on the underlying buffer. decode and encode must list the
 * properties in the same order, since fields are read back purely by position.
 */
package _codec.projects.tanks.multiplatform.battleselect.model.matchmaking.group.notify

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battleselect.model.matchmaking.group.notify.MatchmakingUserData

public class CodecMatchmakingUserData : ICodec {
  lateinit var codec_armorName: ICodec

  lateinit var codec_leader: ICodec

  lateinit var codec_local: ICodec

  lateinit var codec_uid: ICodec

  lateinit var codec_userIsReady: ICodec

  lateinit var codec_weaponName: ICodec

  /**
   * Three String and three Boolean codecs are resolved, all non-optional, and each property keeps
   * its own field even when two share a type.
   */
  public override fun init(protocol: IProtocol) {
    codec_armorName = protocol.getCodec(TypeCodecInfo(String::class, false))
    codec_leader = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    codec_local = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    codec_uid = protocol.getCodec(TypeCodecInfo(String::class, false))
    codec_userIsReady = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    codec_weaponName = protocol.getCodec(TypeCodecInfo(String::class, false))
  }

  /**
   * The first read is the raw int armorModification, followed by armorName through its string
   * codec. A wrong cast on any sub-codec result throws ClassCastException, and the partly filled
   * object is discarded.
   */
  public override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val obj: MatchmakingUserData = MatchmakingUserData()
    obj.armorModification = protocolBuffer.buffer.readInt()
    obj.armorName = codec_armorName.decode(protocolBuffer) as String
    obj.armorUpgradeLevel = protocolBuffer.buffer.readInt()
    obj.id = protocolBuffer.buffer.readLong()
    obj.leader = codec_leader.decode(protocolBuffer) as Boolean
    obj.local = codec_local.decode(protocolBuffer) as Boolean
    obj.rank = protocolBuffer.buffer.readInt()
    obj.uid = codec_uid.decode(protocolBuffer) as String
    obj.userIsReady = codec_userIsReady.decode(protocolBuffer) as Boolean
    obj.weaponModification = protocolBuffer.buffer.readInt()
    obj.weaponName = codec_weaponName.decode(protocolBuffer) as String
    obj.weaponUpgradeLevel = protocolBuffer.buffer.readInt()
    return obj
  }

  /**
   * Writes mirror decode line for line, and a null object throws before anything is written.
   */
  public override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
    if (`object` == null) {
      throw Exception("Object is null. Use @ProtocolOptional annotation.")
    }
    val obj: MatchmakingUserData = `object` as MatchmakingUserData
    protocolBuffer.buffer.writeInt(obj.armorModification)
    codec_armorName.encode(protocolBuffer, obj.armorName)
    protocolBuffer.buffer.writeInt(obj.armorUpgradeLevel)
    protocolBuffer.buffer.writeLong(obj.id)
    codec_leader.encode(protocolBuffer, obj.leader)
    codec_local.encode(protocolBuffer, obj.local)
    protocolBuffer.buffer.writeInt(obj.rank)
    codec_uid.encode(protocolBuffer, obj.uid)
    codec_userIsReady.encode(protocolBuffer, obj.userIsReady)
    protocolBuffer.buffer.writeInt(obj.weaponModification)
    codec_weaponName.encode(protocolBuffer, obj.weaponName)
    protocolBuffer.buffer.writeInt(obj.weaponUpgradeLevel)
  }
}
