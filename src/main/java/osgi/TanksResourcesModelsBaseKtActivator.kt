/*
 * Binds each type of the map resource package to a codec instance in the protocol, so that values
 * of those types can be read and written once start has run. The class gets the protocol through a
 * delegated property and does all its work in one start call. That call makes thirty
 * registerCodecForType calls, one per type, each with a newly created codec object. Its start
 * registers no method ids with the model registry, so only codecs are set up here.
 */
package osgi

import alternativa.ServiceDelegate
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol

/**
 * Registers the generated codecs of projects.tanks.multiplatform.resources (_codec/projects/tanks/multiplatform/resources) with the protocol, and the
 * server-to-client method ids of its *ModelBase classes with the model registry, so that each
 * server call reaches its model. Started by initBundles.
 */
class TanksResourcesModelsBaseKtActivator {
    /**
     * Delegated to ServiceDelegate with IProtocol::class and null, so under Kotlin delegation each
     * read of protocol goes through the delegate's getValue; the class stores the delegate, not a
     * protocol field of its own.
     */
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    /**
     * Takes no input and returns nothing. Each call creates new codec objects and registers them
     * again, so the effect of a second call depends on how registerCodecForType treats a type that
     * already has a codec.
     */
    fun start() {
        // Atlas, AtlasRect and Atlases each get their own codec. A type left out of this list gets
        // no codec from this class, even when a related type is listed.
        protocol.registerCodecForType(projects.tanks.multiplatform.resources.map.types.Atlas::class, _codec.projects.tanks.multiplatform.resources.map.types.CodecAtlas())
        protocol.registerCodecForType(projects.tanks.multiplatform.resources.map.types.AtlasRect::class, _codec.projects.tanks.multiplatform.resources.map.types.CodecAtlasRect())
        protocol.registerCodecForType(projects.tanks.multiplatform.resources.map.types.Atlases::class, _codec.projects.tanks.multiplatform.resources.map.types.CodecAtlases())
        protocol.registerCodecForType(projects.tanks.multiplatform.resources.map.types.Batch::class, _codec.projects.tanks.multiplatform.resources.map.types.CodecBatch())
        protocol.registerCodecForType(projects.tanks.multiplatform.resources.map.types.Batches::class, _codec.projects.tanks.multiplatform.resources.map.types.CodecBatches())
        // The calls follow the alphabetical order of the type names, and BattleMap sits among them
        // by that order.
        protocol.registerCodecForType(projects.tanks.multiplatform.resources.map.types.BattleMap::class, _codec.projects.tanks.multiplatform.resources.map.types.CodecBattleMap())
        // The four collision types (box, geometry, plane, triangle) are registered as separate
        // classes, each with the Codec-prefixed class of the same name from the _codec package.
        protocol.registerCodecForType(projects.tanks.multiplatform.resources.map.types.CollisionBox::class, _codec.projects.tanks.multiplatform.resources.map.types.CodecCollisionBox())
        protocol.registerCodecForType(projects.tanks.multiplatform.resources.map.types.CollisionGeometry::class, _codec.projects.tanks.multiplatform.resources.map.types.CodecCollisionGeometry())
        protocol.registerCodecForType(projects.tanks.multiplatform.resources.map.types.CollisionPlane::class, _codec.projects.tanks.multiplatform.resources.map.types.CodecCollisionPlane())
        protocol.registerCodecForType(projects.tanks.multiplatform.resources.map.types.CollisionTriangle::class, _codec.projects.tanks.multiplatform.resources.map.types.CodecCollisionTriangle())
        protocol.registerCodecForType(projects.tanks.multiplatform.resources.map.types.Material::class, _codec.projects.tanks.multiplatform.resources.map.types.CodecMaterial())
        protocol.registerCodecForType(projects.tanks.multiplatform.resources.map.types.Materials::class, _codec.projects.tanks.multiplatform.resources.map.types.CodecMaterials())
        protocol.registerCodecForType(projects.tanks.multiplatform.resources.map.types.Prop::class, _codec.projects.tanks.multiplatform.resources.map.types.CodecProp())
        // Parameter types come in a single and a plural form, for example ScalarParameter and
        // ScalarParameters. Texture and the Vector2, Vector3 and Vector4 parameters follow the
        // same pattern, and both forms of each are registered.
        protocol.registerCodecForType(projects.tanks.multiplatform.resources.map.types.ScalarParameter::class, _codec.projects.tanks.multiplatform.resources.map.types.CodecScalarParameter())
        protocol.registerCodecForType(projects.tanks.multiplatform.resources.map.types.ScalarParameters::class, _codec.projects.tanks.multiplatform.resources.map.types.CodecScalarParameters())
        // SpawnPointType gets its own codec next to SpawnPoint and SpawnPoints.
        protocol.registerCodecForType(projects.tanks.multiplatform.resources.map.types.SpawnPoint::class, _codec.projects.tanks.multiplatform.resources.map.types.CodecSpawnPoint())
        protocol.registerCodecForType(projects.tanks.multiplatform.resources.map.types.SpawnPointType::class, _codec.projects.tanks.multiplatform.resources.map.types.CodecSpawnPointType())
        protocol.registerCodecForType(projects.tanks.multiplatform.resources.map.types.SpawnPoints::class, _codec.projects.tanks.multiplatform.resources.map.types.CodecSpawnPoints())
        protocol.registerCodecForType(projects.tanks.multiplatform.resources.map.types.StaticGeometry::class, _codec.projects.tanks.multiplatform.resources.map.types.CodecStaticGeometry())
        protocol.registerCodecForType(projects.tanks.multiplatform.resources.map.types.TextureParameter::class, _codec.projects.tanks.multiplatform.resources.map.types.CodecTextureParameter())
        protocol.registerCodecForType(projects.tanks.multiplatform.resources.map.types.TextureParameters::class, _codec.projects.tanks.multiplatform.resources.map.types.CodecTextureParameters())
        // Vector2D, Vector3D and Vector4D are registered alongside their Parameter and Parameters
        // types, which makes nine vector registrations up to the end of start.
        protocol.registerCodecForType(projects.tanks.multiplatform.resources.map.types.Vector2D::class, _codec.projects.tanks.multiplatform.resources.map.types.CodecVector2D())
        protocol.registerCodecForType(projects.tanks.multiplatform.resources.map.types.Vector2Parameter::class, _codec.projects.tanks.multiplatform.resources.map.types.CodecVector2Parameter())
        protocol.registerCodecForType(projects.tanks.multiplatform.resources.map.types.Vector2Parameters::class, _codec.projects.tanks.multiplatform.resources.map.types.CodecVector2Parameters())
        protocol.registerCodecForType(projects.tanks.multiplatform.resources.map.types.Vector3D::class, _codec.projects.tanks.multiplatform.resources.map.types.CodecVector3D())
        protocol.registerCodecForType(projects.tanks.multiplatform.resources.map.types.Vector3Parameter::class, _codec.projects.tanks.multiplatform.resources.map.types.CodecVector3Parameter())
        protocol.registerCodecForType(projects.tanks.multiplatform.resources.map.types.Vector3Parameters::class, _codec.projects.tanks.multiplatform.resources.map.types.CodecVector3Parameters())
        protocol.registerCodecForType(projects.tanks.multiplatform.resources.map.types.Vector4D::class, _codec.projects.tanks.multiplatform.resources.map.types.CodecVector4D())
        protocol.registerCodecForType(projects.tanks.multiplatform.resources.map.types.Vector4Parameter::class, _codec.projects.tanks.multiplatform.resources.map.types.CodecVector4Parameter())
        protocol.registerCodecForType(projects.tanks.multiplatform.resources.map.types.Vector4Parameters::class, _codec.projects.tanks.multiplatform.resources.map.types.CodecVector4Parameters())
    }
}
