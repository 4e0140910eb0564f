/*
 * Converts a DominationCC to and from the protocol buffer. init fetches nested codecs for the
 * point list, resources and sounds, and decode and encode then walk one fixed field order: three
 * raw floats, then the three nested values. init must run before either call.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.dom

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.battle.dom.DominationCC
import projects.tanks.multiplatform.battlefield.models.battle.dom.common.point.ClientPointData
import projects.tanks.multiplatform.battlefield.models.battle.dom.common.resources.DominationResources
import projects.tanks.multiplatform.battlefield.models.battle.dom.common.resources.DominationSounds

class CodecDominationCC : ICodec {
    /**
     * A list codec wrapping the ClientPointData type, so one decode call returns the whole list of
     * points.
     */
    lateinit var codec_points: ICodec

    lateinit var codec_resources: ICodec

    lateinit var codec_sounds: ICodec

    override fun init(protocol: IProtocol) {
        codec_points = protocol.getCodec(ListCodecInfo(TypeCodecInfo(ClientPointData::class, false), false))
        codec_resources = protocol.getCodec(TypeCodecInfo(DominationResources::class, false))
        codec_sounds = protocol.getCodec(TypeCodecInfo(DominationSounds::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc: DominationCC = DominationCC()
        // The three floats bypass any codec and carry no field names, so each must sit where
        // encode wrote it; swapping two lines would still parse but silently mix the radii and
        // height.
        cc.keypointTriggerRadius = protocolBuffer.buffer.readFloat()
        cc.keypointVisorHeight = protocolBuffer.buffer.readFloat()
        cc.minesRestrictionRadius = protocolBuffer.buffer.readFloat()
        cc.points = codec_points.decode(protocolBuffer) as List<ClientPointData>
        cc.resources = codec_resources.decode(protocolBuffer) as DominationResources
        cc.sounds = codec_sounds.decode(protocolBuffer) as DominationSounds
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, o: Any?) {
        // Null is refused before anything is written, so a failed encode leaves the buffer
        // untouched.
        if (o == null) {
            throw java.lang.Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val cc: DominationCC = o as DominationCC
        protocolBuffer.buffer.writeFloat(cc.keypointTriggerRadius)
        protocolBuffer.buffer.writeFloat(cc.keypointVisorHeight)
        protocolBuffer.buffer.writeFloat(cc.minesRestrictionRadius)
        codec_points.encode(protocolBuffer, cc.points)
        codec_resources.encode(protocolBuffer, cc.resources)
        codec_sounds.encode(protocolBuffer, cc.sounds)
    }
}
