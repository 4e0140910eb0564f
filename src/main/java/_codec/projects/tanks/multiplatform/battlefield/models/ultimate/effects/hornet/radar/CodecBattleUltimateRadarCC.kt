/*
 * Converts a BattleUltimateRadarCC to and from a ProtocolBuffer. init looks up one sub-codec per
 * texture field and one for the list of ids from the protocol. decode and encode then walk the
 * fields in one fixed order: blue marker, discovered ids, far distance, near distance, neutral
 * marker, red marker. The byte layout depends on that order, so both methods must be changed
 * together.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.ultimate.effects.hornet.radar

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.hornet.radar.BattleUltimateRadarCC

class CodecBattleUltimateRadarCC : ICodec {
    lateinit var codec_blueTankMarker : ICodec
    
    lateinit var codec_discoveredTanksIds : ICodec
    
    lateinit var codec_neutralTankMarker : ICodec
    
    lateinit var codec_redTankMarker : ICodec
    
    /**
     * Must run before decode or encode, because reading an unset lateinit codec field throws
     * UninitializedPropertyAccessException. The three marker fields ask for the same
     * TextureResource codec info but keep separate references.
     */
    override fun init(protocol: IProtocol) {
        codec_blueTankMarker = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        // The id list is decoded through a list codec wrapping a Long element codec, so decode
        // returns a List<Long>.
        codec_discoveredTanksIds = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Long::class, false), false))
        codec_neutralTankMarker = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        codec_redTankMarker = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
    }
    
    override fun decode(protocolBuffer: ProtocolBuffer): Any = BattleUltimateRadarCC().apply {
        blueTankMarker = codec_blueTankMarker.decode(protocolBuffer) as TextureResource
        discoveredTanksIds = codec_discoveredTanksIds.decode(protocolBuffer) as List<Long>
        // Both distances are raw floats read straight from the underlying buffer with no
        // sub-codec. Far comes before near here, as in encode.
        farMarkerDistance = protocolBuffer.buffer.readFloat()
        nearMarkerDistance = protocolBuffer.buffer.readFloat()
        neutralTankMarker = codec_neutralTankMarker.decode(protocolBuffer) as TextureResource
        redTankMarker = codec_redTankMarker.decode(protocolBuffer) as TextureResource
    }
    
    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // A null object is rejected with an exception rather than encoded as empty. Any other type
        // fails at the cast below with ClassCastException.
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        with(obj as BattleUltimateRadarCC) {
            codec_blueTankMarker.encode(protocolBuffer, blueTankMarker)
            codec_discoveredTanksIds.encode(protocolBuffer, discoveredTanksIds)
            protocolBuffer.buffer.writeFloat(farMarkerDistance)
            protocolBuffer.buffer.writeFloat(nearMarkerDistance)
            codec_neutralTankMarker.encode(protocolBuffer, neutralTankMarker)
            codec_redTankMarker.encode(protocolBuffer, redTankMarker)
        }
    }
}
