/*
 * Serializes BattleCreateParameters to and from a ProtocolBuffer one field at a time. init fetches
 * one sub-codec per field from the protocol and must run before decode or encode, because the
 * lateinit fields are unset until then. decode and encode then walk the same fixed field sequence,
 * so the byte layout is each field's encoding joined in that order.
 */
package _codec.projects.tanks.multiplatform.battleservice

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battleservice.BattleCreateParameters
import projects.tanks.multiplatform.battleservice.BattleMode
import projects.tanks.multiplatform.battleservice.Range
import projects.tanks.multiplatform.battleservice.model.createparams.BattleLimits
import projects.tanks.multiplatform.battleservice.model.createparams.BattleOption
import projects.tanks.multiplatform.battleservice.model.map.params.MapTheme

public class CodecBattleCreateParameters : ICodec {
  /**
   * Sub-codecs are resolved once in init and reused for every object; each is picked by the type
   * and flag its field needs.
   */
  public lateinit var codec_battleMode: ICodec

  public lateinit var codec_battleModeForMatchmaking: ICodec

  public lateinit var codec_battleOptions: ICodec

  public lateinit var codec_formatMode: ICodec

  public lateinit var codec_limits: ICodec

  public lateinit var codec_maxPeopleCount: ICodec

  public lateinit var codec_name: ICodec

  public lateinit var codec_proBattle: ICodec

  public lateinit var codec_rankRange: ICodec

  public lateinit var codec_theme: ICodec

  public override fun init(protocol: IProtocol) {
    this.codec_battleMode = protocol.getCodec(EnumCodecInfo(BattleMode::class, false))
    // Same enum as battleMode but with the flag set to true, which pairs with the nullable
    // BattleMode? cast in decode; formatMode and name pair String with true in the same way.
    this.codec_battleModeForMatchmaking = protocol.getCodec(EnumCodecInfo(BattleMode::class, true))
    // A list codec wrapping an unflagged enum codec, so this field is read as a List of
    // BattleOption values.
    this.codec_battleOptions = protocol.getCodec(ListCodecInfo(EnumCodecInfo(BattleOption::class, false),
        false))
    this.codec_formatMode = protocol.getCodec(TypeCodecInfo(String::class, true))
    this.codec_limits = protocol.getCodec(TypeCodecInfo(BattleLimits::class, false))
    this.codec_maxPeopleCount = protocol.getCodec(TypeCodecInfo(Byte::class, false))
    this.codec_name = protocol.getCodec(TypeCodecInfo(String::class, true))
    this.codec_proBattle = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    this.codec_rankRange = protocol.getCodec(TypeCodecInfo(Range::class, false))
    this.codec_theme = protocol.getCodec(EnumCodecInfo(MapTheme::class, false))
  }

  public override fun decode(protocolBuffer: ProtocolBuffer): Any {
    // Fields are read in exactly the order encode writes them; swapping two lines here without the
    // same swap in encode would misread every later field.
    val `object`: BattleCreateParameters = BattleCreateParameters()
    `object`.battleMode = this.codec_battleMode.decode(protocolBuffer) as BattleMode
    `object`.battleModeForMatchmaking = this.codec_battleModeForMatchmaking.decode(protocolBuffer) as BattleMode?
    `object`.battleOptions = this.codec_battleOptions.decode(protocolBuffer) as List<BattleOption>
    `object`.formatMode = this.codec_formatMode.decode(protocolBuffer) as String?
    `object`.limits = this.codec_limits.decode(protocolBuffer) as BattleLimits
    // mapId has no sub-codec: it is read straight from the underlying buffer as a long, between
    // limits and maxPeopleCount.
    `object`.mapId = protocolBuffer.getBuffer().readLong()
    `object`.maxPeopleCount = this.codec_maxPeopleCount.decode(protocolBuffer) as Byte
    `object`.name = this.codec_name.decode(protocolBuffer) as String?
    `object`.proBattle = this.codec_proBattle.decode(protocolBuffer) as Boolean
    `object`.rankRange = this.codec_rankRange.decode(protocolBuffer) as Range
    `object`.theme = this.codec_theme.decode(protocolBuffer) as MapTheme
    return `object`
  }

  public override fun encode(protocolBuffer: ProtocolBuffer, optionalValue: Any?) {
    // A null value cannot be encoded by this codec; it throws before anything is written to the
    // buffer.
    if (optionalValue == null) {
      throw Exception("Object is null. Use @ProtocolOptional annotation.")
    }
    val `object`: BattleCreateParameters = optionalValue as BattleCreateParameters
    this.codec_battleMode.encode(protocolBuffer, `object`.battleMode)
    this.codec_battleModeForMatchmaking.encode(protocolBuffer, `object`.battleModeForMatchmaking)
    this.codec_battleOptions.encode(protocolBuffer, `object`.battleOptions)
    this.codec_formatMode.encode(protocolBuffer, `object`.formatMode)
    this.codec_limits.encode(protocolBuffer, `object`.limits)
    // A raw long write that mirrors the readLong in decode and keeps mapId in the same slot of the
    // sequence.
    protocolBuffer.getBuffer().writeLong(`object`.mapId)
    this.codec_maxPeopleCount.encode(protocolBuffer, `object`.maxPeopleCount)
    this.codec_name.encode(protocolBuffer, `object`.name)
    this.codec_proBattle.encode(protocolBuffer, `object`.proBattle)
    this.codec_rankRange.encode(protocolBuffer, `object`.rankRange)
    this.codec_theme.encode(protocolBuffer, `object`.theme)
  }
}
