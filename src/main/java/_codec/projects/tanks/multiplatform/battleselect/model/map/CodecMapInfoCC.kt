/*
 * Turns a MapInfoCC into bytes on a ProtocolBuffer and back. init asks the protocol for one
 * sub-codec per non-primitive property and stores each in a lateinit field. It must therefore run
 * before decode or encode, or the first field access throws UninitializedPropertyAccessException.
 * decode and encode walk the same ten properties in the same order, alphabetical by property name.
 * mapId and maxPeople bypass the sub-codecs and go straight to the raw buffer as a long and a
 * short.
 */
package _codec.projects.tanks.multiplatform.battleselect.model.map

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.battleselect.model.map.MapInfoCC
import projects.tanks.multiplatform.battleservice.BattleMode
import projects.tanks.multiplatform.battleservice.Range
import projects.tanks.multiplatform.battleservice.model.map.params.MapTheme

public class CodecMapInfoCC : ICodec {
  lateinit var codec_defaultTheme: ICodec

  lateinit var codec_enabled: ICodec

  lateinit var codec_mapName: ICodec

  lateinit var codec_matchmakingMark: ICodec

  lateinit var codec_preview: ICodec

  lateinit var codec_rankLimit: ICodec

  lateinit var codec_supportedModes: ICodec

  lateinit var codec_theme: ICodec

  public override fun init(protocol: IProtocol) {
    // defaultTheme and theme use the same lookup, a non-optional MapTheme enum codec, so both are
    // read and written identically.
    codec_defaultTheme = protocol.getCodec(EnumCodecInfo(MapTheme::class, false))
    codec_enabled = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    codec_mapName = protocol.getCodec(TypeCodecInfo(String::class, false))
    codec_matchmakingMark = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    codec_preview = protocol.getCodec(TypeCodecInfo(ImageResource::class, false))
    codec_rankLimit = protocol.getCodec(TypeCodecInfo(Range::class, false))
    // A list codec wrapping an enum codec, where the list and each BattleMode element are both
    // non-optional.
    codec_supportedModes = protocol.getCodec(ListCodecInfo(EnumCodecInfo(BattleMode::class,
        false), false))
    codec_theme = protocol.getCodec(EnumCodecInfo(MapTheme::class, false))
  }

  /**
   * Reads consume bytes in sequence, so this order must match encode exactly; swapping two lines
   * would shift every later field. A sub-codec result of the wrong type fails its cast with
   * ClassCastException.
   */
  public override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val obj: MapInfoCC = MapInfoCC()
    obj.defaultTheme = codec_defaultTheme.decode(protocolBuffer) as MapTheme
    obj.enabled = codec_enabled.decode(protocolBuffer) as Boolean
    obj.mapId = protocolBuffer.buffer.readLong()
    obj.mapName = codec_mapName.decode(protocolBuffer) as String
    obj.matchmakingMark = codec_matchmakingMark.decode(protocolBuffer) as Boolean
    obj.maxPeople = protocolBuffer.buffer.readShort()
    obj.preview = codec_preview.decode(protocolBuffer) as ImageResource
    obj.rankLimit = codec_rankLimit.decode(protocolBuffer) as Range
    obj.supportedModes = codec_supportedModes.decode(protocolBuffer) as List<BattleMode>
    obj.theme = codec_theme.decode(protocolBuffer) as MapTheme
    return obj
  }

  /**
   * A null object throws before any byte is written, so the buffer is left unchanged on that path.
   */
  public override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
    if (`object` == null) {
      throw Exception("Object is null. Use @ProtocolOptional annotation.")
    }
    val obj: MapInfoCC = `object` as MapInfoCC
    codec_defaultTheme.encode(protocolBuffer, obj.defaultTheme)
    codec_enabled.encode(protocolBuffer, obj.enabled)
    protocolBuffer.buffer.writeLong(obj.mapId)
    codec_mapName.encode(protocolBuffer, obj.mapName)
    codec_matchmakingMark.encode(protocolBuffer, obj.matchmakingMark)
    protocolBuffer.buffer.writeShort(obj.maxPeople)
    codec_preview.encode(protocolBuffer, obj.preview)
    codec_rankLimit.encode(protocolBuffer, obj.rankLimit)
    codec_supportedModes.encode(protocolBuffer, obj.supportedModes)
    codec_theme.encode(protocolBuffer, obj.theme)
  }
}
