/*
 * Reads and writes an InventorySfxCC as nine sound resources in a fixed order, each through its
 * own codec field. init fills every field by asking the protocol for the SoundResource codec, so
 * all nine use whatever codec the protocol returns for that one type. decode builds the object
 * field by field, and encode writes the same fields in the same order. The two sequences must stay
 * aligned, because the stream carries no field names. Calling decode or encode before init fails
 * on the unset lateinit fields.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.inventory.sfx

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.SoundResource
import projects.tanks.multiplatform.battlefield.models.inventory.sfx.InventorySfxCC

class CodecInventorySfxCC : ICodec {
  /**
   * The field is set only in init and is used on every decode and encode of daOffSound. The eight
   * fields below follow the same pattern for their own sounds.
   */
  lateinit var codec_daOffSound: ICodec

  lateinit var codec_daOnSound: ICodec

  lateinit var codec_ddOffSound: ICodec

  lateinit var codec_ddOnSound: ICodec

  lateinit var codec_healingSound: ICodec

  lateinit var codec_nitroOffSound: ICodec

  lateinit var codec_nitroOnSound: ICodec

  lateinit var codec_notReadySound: ICodec

  lateinit var codec_readySound: ICodec

  override fun init(protocol: IProtocol) {
    // Each request is identical. Separate fields still keep one codec slot per sound.
    codec_daOffSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_daOnSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_ddOffSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_ddOnSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_healingSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_nitroOffSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_nitroOnSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_notReadySound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_readySound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val cc = InventorySfxCC()
    // This is the wire order: daOff, daOn, ddOff, ddOn, healing, nitroOff, nitroOn, notReady,
    // ready. Each cast throws if a codec yields something other than a SoundResource.
    cc.daOffSound = codec_daOffSound.decode(protocolBuffer) as SoundResource
    cc.daOnSound = codec_daOnSound.decode(protocolBuffer) as SoundResource
    cc.ddOffSound = codec_ddOffSound.decode(protocolBuffer) as SoundResource
    cc.ddOnSound = codec_ddOnSound.decode(protocolBuffer) as SoundResource
    cc.healingSound = codec_healingSound.decode(protocolBuffer) as SoundResource
    cc.nitroOffSound = codec_nitroOffSound.decode(protocolBuffer) as SoundResource
    cc.nitroOnSound = codec_nitroOnSound.decode(protocolBuffer) as SoundResource
    cc.notReadySound = codec_notReadySound.decode(protocolBuffer) as SoundResource
    cc.readySound = codec_readySound.decode(protocolBuffer) as SoundResource
    return cc
  }

  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    // Only the whole object is checked for null. Each sound is passed to its codec as is.
    if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
    val cc = obj as InventorySfxCC
    // This must match decode's read sequence one for one. Adding or moving a sound in only one of
    // the two methods shifts every field after it.
    codec_daOffSound.encode(protocolBuffer, cc.daOffSound)
    codec_daOnSound.encode(protocolBuffer, cc.daOnSound)
    codec_ddOffSound.encode(protocolBuffer, cc.ddOffSound)
    codec_ddOnSound.encode(protocolBuffer, cc.ddOnSound)
    codec_healingSound.encode(protocolBuffer, cc.healingSound)
    codec_nitroOffSound.encode(protocolBuffer, cc.nitroOffSound)
    codec_nitroOnSound.encode(protocolBuffer, cc.nitroOnSound)
    codec_notReadySound.encode(protocolBuffer, cc.notReadySound)
    codec_readySound.encode(protocolBuffer, cc.readySound)
  }
}
