/*
 * Serializes a BattleMap as seven sub-values written one after another into the same protocol
 * buffer, each through its own codec looked up in init. decode rebuilds the map by reading those
 * sub-values in the same order. The order of fields in encode and decode is therefore the wire
 * layout, and it must be changed in both places together. Atlases, batches and spawn points are
 * requested with a true flag and read back as nullable types. The other four are cast to non-null
 * types.
 */
package _codec.projects.tanks.multiplatform.resources.map.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.resources.map.types.Atlases
import projects.tanks.multiplatform.resources.map.types.Batches
import projects.tanks.multiplatform.resources.map.types.BattleMap
import projects.tanks.multiplatform.resources.map.types.CollisionGeometry
import projects.tanks.multiplatform.resources.map.types.Materials
import projects.tanks.multiplatform.resources.map.types.SpawnPoints
import projects.tanks.multiplatform.resources.map.types.StaticGeometry

class CodecBattleMap: ICodec {
    lateinit var codec_atlases: ICodec

    lateinit var codec_batches: ICodec

    lateinit var codec_collisionGeometry: ICodec

    /**
     * Built from the same CollisionGeometry type info as codec_collisionGeometry, but kept as its
     * own field for the second geometry set.
     */
    lateinit var codec_collisionGeometryOutsideGamingZone: ICodec

    lateinit var codec_materials: ICodec

    lateinit var codec_spawnPoints: ICodec

    lateinit var codec_staticGeometry: ICodec


    /**
     * Must be called before decode or encode; until then every lateinit codec field is unset and
     * any access throws UninitializedPropertyAccessException.
     */
    override fun init(protocol: IProtocol) {
        codec_atlases = protocol.getCodec(TypeCodecInfo(Atlases::class, true))
        codec_batches = protocol.getCodec(TypeCodecInfo(Batches::class, true))
        codec_collisionGeometry = protocol.getCodec(TypeCodecInfo(CollisionGeometry::class, false))
        codec_collisionGeometryOutsideGamingZone = protocol.getCodec(TypeCodecInfo(CollisionGeometry::class, false))
        codec_materials = protocol.getCodec(TypeCodecInfo(Materials::class, false))
        codec_spawnPoints = protocol.getCodec(TypeCodecInfo(SpawnPoints::class, true))
        codec_staticGeometry = protocol.getCodec(TypeCodecInfo(StaticGeometry::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val result = BattleMap()
        // Reads atlases first and staticGeometry last; reordering these lines would pair each
        // codec with bytes meant for another field.
        result.atlases = codec_atlases.decode(protocolBuffer) as Atlases?
        result.batches = codec_batches.decode(protocolBuffer) as Batches?
        result.collisionGeometry = codec_collisionGeometry.decode(protocolBuffer) as CollisionGeometry
        result.collisionGeometryOutsideGamingZone = codec_collisionGeometryOutsideGamingZone.decode(protocolBuffer) as CollisionGeometry
        result.materials = codec_materials.decode(protocolBuffer) as Materials
        result.spawnPoints = codec_spawnPoints.decode(protocolBuffer) as SpawnPoints?
        result.staticGeometry = codec_staticGeometry.decode(protocolBuffer) as StaticGeometry
        return result
    }

    override fun encode(protocolBuffer: ProtocolBuffer, objectForEncoding: Any?) {
        // A null map throws instead of being encoded, and any value that is not a BattleMap fails
        // at the cast with ClassCastException.
        if (objectForEncoding == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        } else {
            val castedObject = objectForEncoding as BattleMap
            // The write order mirrors decode, from atlases through staticGeometry.
            codec_atlases.encode(protocolBuffer, castedObject.atlases)
            codec_batches.encode(protocolBuffer, castedObject.batches)
            codec_collisionGeometry.encode(protocolBuffer, castedObject.collisionGeometry)
            codec_collisionGeometryOutsideGamingZone.encode(protocolBuffer, castedObject.collisionGeometryOutsideGamingZone)
            codec_materials.encode(protocolBuffer, castedObject.materials)
            codec_spawnPoints.encode(protocolBuffer, castedObject.spawnPoints)
            codec_staticGeometry.encode(protocolBuffer, castedObject.staticGeometry)
        }
    }

}
