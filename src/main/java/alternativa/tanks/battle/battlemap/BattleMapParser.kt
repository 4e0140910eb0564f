/*
 * Turns a loaded map resource into the battle world's collision shapes, static and batched
 * geometry, composed sprites and skybox. setupMap walks the static props once and sorts each one.
 * Props with one mesh become geometry builders. Props with several meshes are grouped per PropKey
 * into instancing descriptors. Sprite props are grouped by SpriteKey. Flagged builders then get
 * averaged normals, are built into meshes and are packed into BatchedMapGeometry, either by the
 * map's batch lists or one mesh per batch. The results are pushed into World, and batchedGeometry
 * is usable only after setupMap has run.
 */
package alternativa.tanks.battle.battlemap

import alternativa.engine3d.ProgramsRegistry
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.gles.GLCapabilities
import alternativa.engine3d.objects.ComposedSprite
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.engine3d.objects.mesh.builder.GeometryBuilder
import alternativa.engine3d.objects.mesh.builder.MeshBuilder
import alternativa.engine3d.objects.mesh.builder.UVTransform
import alternativa.log.trace
import alternativa.math.AABB
import alternativa.math.DEG_AS_RAD
import alternativa.math.Matrix3
import alternativa.math.Vector3
import alternativa.math.round
import alternativa.math.transform
import alternativa.physics.collision.CollisionShape
import alternativa.resources.types.MapObject
import alternativa.resources.types.MapPropMesh
import alternativa.resources.types.MapResource
import alternativa.resources.types.PropKey
import alternativa.resources.types.TextureResource
import alternativa.tanks.World
import alternativa.tanks.models.battle.battlefield.BattleSkyBox
import alternativa.utils.getTimer
import alternativa.utils.resources.textures.GLTexture

import kotlin.math.sqrt

import projects.tanks.multiplatform.battlefield.models.map.SkyboxSides
import projects.tanks.multiplatform.resources.map.types.Batch
import projects.tanks.multiplatform.resources.map.types.BattleMap
import projects.tanks.multiplatform.resources.map.types.Material
import projects.tanks.multiplatform.resources.map.types.Prop
import projects.tanks.multiplatform.resources.map.types.Vector3D

import tanks.client.battle.map.BatchedMapGeometry
import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.composedSprite.ComposedSpriteMaterial
import tanks.material.paint.texture.SingleTextureMaterial
import tanks.material.paint.trees.TreesMaterial

/**
 * Holds the inputs for one map build; the tree sprite, trees material and grass mesh lists start
 * empty and are filled or shared during setupMap.
 */
class BattleMapParser(
        private val mapResource: MapResource,
        private var skyboxVerticalAxisRotationDegrees: Float,
        private val skyboxSides: SkyboxSides,
        private val gravity: Float,
        private val billboardImage: TextureResource?,
        private val useFog: Boolean,
        private val grassEnabled: Boolean,
        private val world: World,
        private val propsTexturesRegistry: TextureResourcesRegistry,
        val addCollisionOutsideGamingZone: Boolean
) {
  /**
   * Assigned only at the end of createBatchedGeometry, so the billboard step and the batch-count
   * trace in setupMap must run after batching or this throws UninitializedPropertyAccessException.
   */
  private lateinit var batchedGeometry: List<BatchedMapGeometry>
  /**
   * Gaming-zone collision shapes, plus the outside-zone shapes when addCollisionOutsideGamingZone
   * is set; the same list is handed to the collision detector.
   */
  var collisionShapes: List<CollisionShape> = emptyList()
    private set
  /**
   * Grown from each collision shape's AABB only, so visual props and sprites outside the collision
   * geometry do not widen it.
   */
  val bounds = AABB()

  /**
   * Sprites whose key passes isBushSprite; handed to World and the only targets of
   * setHidingRadius.
   */
  private val composedTreeSprites = ArrayList<ComposedSprite>()
  /**
   * The same list instance is passed to every BatchedMapGeometry; nothing in this class adds to
   * it.
   */
  private val treesMaterials = ArrayList<TreesMaterial>()

  /**
   * Shared by reference with every BatchedMapGeometry; when grass is disabled its meshes are
   * detached and the list is cleared after batching.
   */
  private val grassMeshes = ArrayList<Mesh>()

  fun setupMap(): ParsedMapData {
    val map = mapResource.map
    val mapPropLib = mapResource.mapPropLib
    // Outside-zone shapes are appended before the combined list reaches the detector, so the
    // detector and bounds both include them when the flag is on.
    collisionShapes = map.collisionGeometry.parseCollisionGeometry()
        .also {
          if (addCollisionOutsideGamingZone) {
            it += map.collisionGeometryOutsideGamingZone.parseCollisionGeometry()
          }
        }
    world.collisionDetector.setCollisionGeometry(collisionShapes, false)

    // Sprites that match on every SpriteKey field, including texture and castShadows, end up in
    // one composed sprite.
    val propSpritesMap = mutableMapOf<SpriteKey, ArrayList<MapSprite>>()
    val meshGeometryBuilders: MutableList<MapGeometryBuilder> = mutableListOf()
    val instancedPropsToBuild: MutableMap<PropKey, InstancedPropDescriptor> = mutableMapOf()
    val materialsList = map.materials.materialList

    // The loop index is kept because lightmap objects refer to props by their position in this
    // list, not by prop id.
    for (index in map.staticGeometry.prop.indices) {
      val prop = map.staticGeometry.prop[index]
      val libraryName = prop.libraryName
      val groupName = prop.groupName
      val propName = prop.name

      val propKey = PropKey(libraryName, groupName, propName)

      val propMesh = mapPropLib.meshes[propKey]
      if (propMesh != null) {
        // A prop with no lightmap entry gets null here, so its builder keeps empty UVs, lightmap
        // index -1 and castShadows true.
        val lightMappingProp = mapResource.mapLightmaps?.lightmapData?.objects?.find { it.index == index }
        val meshBuilder = createMapGeometryBuilder(map, prop, propMesh, lightMappingProp)
        // Props with more than one mesh take the instancing route; one-mesh props become static
        // geometry.
        if (meshPropHasLODs(propMesh)) {

          // Only the first texture parameter of the material is used, with materialId taken as a
          // list position; getValue throws if the mesh library lacks that texture name.
          prop.let { prop ->
            val texture = propMesh.textures
                .getValue(materialsList[prop.materialId].textureParameters.textureParameter.first().textureName)
            val textureResource = texture.texture
            val uvTransform = texture.subTexture.uvTransform

            // The first occurrence of a PropKey fixes the meshes, texture and uvTransform; later
            // occurrences only append their position.
            val instancedDescriptor = instancedPropsToBuild[propKey]
            if (instancedDescriptor == null) {
              // Below GL version 3 no descriptor is created, so such props reach neither the
              // instancing map nor meshGeometryBuilders.
              if (GLCapabilities.glVersion >= 3) {
                instancedPropsToBuild[propKey] = InstancedPropDescriptor(
                    propMesh.meshes,
                    mutableListOf(prop.position.toVector3()),
                    textureResource,
                    uvTransform
                )
              }
            } else {
              instancedDescriptor.positions += prop.position.toVector3()
            }
          }

        } else {
          meshGeometryBuilders.add(meshBuilder)
        }

      } else {
        // A prop found in neither the mesh nor the sprite library is skipped.
        val propSprite = mapPropLib.sprites[propKey]
        if (propSprite != null) {
          val lightMappingProp = mapResource.mapLightmaps?.lightmapData?.objects?.find { it.index == index }
          // With no lightmap entry, the sprite casts shadows.
          val castShadow = lightMappingProp?.castShadows ?: true
          val textureResource = propSprite.texture.texture
          val uvTransform = propSprite.texture.subTexture.uvTransform
          val subTextureName = propSprite.texture.subTexture.name
          propSpritesMap.getOrPut(
              SpriteKey(
                  filename = propName,
                  name = subTextureName,
                  texture = textureResource,
                  uvTransform = uvTransform,
                  libraryName = libraryName,
                  groupName = groupName,
                  castShadows = castShadow,
              )
          ) { ArrayList() }.add(MapSprite(prop.position.toVector3(), propSprite))
        }
      }
    }

    // Keeps only builders whose primary mesh name is in propsForSmoothingNormals; smoothing runs
    // before build so the adjusted normals go into the built meshes.
    val toSmooth = meshGeometryBuilders
        .mapNotNull {
          it.geometryBuilder.takeIf { _ ->
            it.smoothNormals
          }
        }
    smoothNormals(toSmooth)
    // flipTriangles carries the value returned by toGlobalSpace in createMapGeometryBuilder.
    val meshBuilders = meshGeometryBuilders
        .map { MapMesh(Mesh(it.geometryBuilder.build(it.flipTriangles)), it.uvTransforms, it.textures, it.lightmapIndex, it.lightmapScaleOffset, it.overrideUV2, it.unityUV, it.useAlphaTest, it.castShadows, it.material, it.prop) }
    for (collisionShape in collisionShapes) {
      bounds.add(collisionShape.aabb)
    }

    // A single cache is shared by batched geometry and composed sprites.
    val textureCache = TextureCache()
    val lightmaps: MutableList<GLTexture> = mutableListOf()
    // Lightmaps are created in resource order, and this list is handed unchanged to every batch.
    mapResource.mapLightmaps?.lightMaps?.forEach {
      lightmaps.add(it.createResource(true, true, false))
    }

    // Keyed by material id for batch lookups, unlike the positional materialList indexing used for
    // props.
    val materials = map.materials.materialList.associateBy { it.id }
    val programsRegistry = world.renderer.renderer.programsRegistry
    createBatchedGeometry(meshBuilders, textureCache, lightmaps, programsRegistry, map.batches?.batchList, materials, useFog)

    instancedPropsToBuild.forEach { (_, descriptor) ->
    }

    propSpritesMap.forEach { (spriteKey, spriteList) ->
      val composedSprite = createComposedSprite(spriteList, textureCache.getGLTexture(spriteKey.texture))
      composedSprite.castShadow = spriteKey.castShadows
      if (isBushSprite(spriteKey)) {
        composedTreeSprites.add(composedSprite)
      }
      world.addObject(composedSprite)
    }
    world.setComposedTreeSprites(composedTreeSprites)

    // Runs after createBatchedGeometry because it applies the material to every batch.
    billboardImage?.let { setBillboardTexture(it) }

    trace("Total batch groups: ${batchedGeometry.size}")

    world.setTankMapGeometry(batchedGeometry)
    // The configured gravity is stored negated, so a gravity of 1000 becomes -1000 on the scene.
    world.scene.gravity = -gravity
    val lightProbes = mapResource.mapLightmaps?.lightmapData?.lightprobes
    addSkyBox()

    return ParsedMapData(
      collisionShapes = collisionShapes,
      mapBounds = bounds,
      batchedMapGeometry = batchedGeometry
    )
  }

  /**
   * Packs every sprite of one key into one ComposedSprite sized to the list. The V offset is
   * flipped as 1 - (vOffset + vScale): a sub-texture at vOffset 0.1 with vScale 0.3 is passed as
   * offset 0.6, covering 0.6 to 0.9.
   */
  private fun createComposedSprite(sprites: List<MapSprite>, atlasTexture: GLTexture): ComposedSprite {
    val composedSprite = ComposedSprite(ComposedSpriteMaterial(atlasTexture), sprites.size)
    sprites.forEach {
      composedSprite.addSprite(
          it.position.x,
          it.position.y,
          it.position.z,
          it.prop.texture.subTexture.uvTransform.uOffset,
          it.prop.texture.subTexture.uvTransform.uScale,
          1f - (it.prop.texture.subTexture.uvTransform.vOffset + it.prop.texture.subTexture.uvTransform.vScale),
          it.prop.texture.subTexture.uvTransform.vScale,
          it.prop.width,
          it.prop.height,
          it.prop.originY
      )
    }
    // compose is called once, after all sprites have been added.
    composedSprite.compose()
    return composedSprite
  }

  private fun setHidingRadius(radius: Float) {
    composedTreeSprites.forEach { it.hidingRadius = radius }
  }

  /**
   * A single SingleTextureMaterial instance is shared by all batches.
   */
  private fun setBillboardTexture(billboardImage: TextureResource) {
    val glTexture =
      propsTexturesRegistry.get(billboardImage.data)
    val textureMaterial =
      SingleTextureMaterial(glTexture, false, 0f, true)
    batchedGeometry.forEach { it.setBillboardMaterial(textureMaterial) }
  }

  /**
   * Builds one BatchedMapGeometry per map batch and one per mesh left outside any batch, then
   * stores both in batchedGeometry.
   */
  private fun createBatchedGeometry(
      meshes: List<MapMesh>,
      textureCache: TextureCache,
      lightmaps: List<GLTexture>,
      programsRegistry: ProgramsRegistry,
      batchesFromMap: List<Batch>?,
      materialsMap: Map<Int, Material>,
      useFog: Boolean
) {
    // Keyed by prop id, so if two meshes share an id the later one wins.
    val idToMesh = meshes.associateBy { it.prop.id }

    // When the global useBatching switch is off or the map has no batches, every mesh becomes its
    // own single-mesh batch.
    val batches =
      (if (MapResource.useBatching) batchesFromMap else null).orEmpty()
    val includedIds = mutableSetOf<Int>()
    val batchedMeshes =
      batches.associateWith { batch ->
      val propsIds = batch.propsIds.split(";").map { it.toInt() }
      // An id listed in two batches is placed in both, but it is excluded from notInBatch.
      includedIds += propsIds
      propsIds.map { idToMesh.getValue(it) }
    }

    val notInBatch = meshes.filter { !includedIds.contains(it.prop.id) }

    val timeBatching = getTimer()

    // The batch material is looked up by b.materialId; getValue throws on an unknown id.
    val batchedGeometry = batchedMeshes.map { (b, l) ->
      val batch = BatchedMapGeometry(
        meshes = l,
        textureCache = textureCache,
        lightmapTextures = lightmaps,
        treesMaterials = treesMaterials,
        grassMeshes = grassMeshes,
        programsRegistry = programsRegistry,
        currentMaterial = materialsMap.getValue(b.materialId),
        useTint = useFog
      )
      return@map batch
    }.toList()

    // Each leftover mesh keeps its own material.
    val geometryNotInBatches = notInBatch.map { m ->
      BatchedMapGeometry(
        meshes = listOf(m),
        textureCache = textureCache,
        lightmapTextures = lightmaps,
        treesMaterials = treesMaterials,
        grassMeshes = grassMeshes,
        programsRegistry = programsRegistry,
        currentMaterial = m.material,
        useTint = useFog
      )
    }

    // Runs only after every BatchedMapGeometry has been constructed with the shared list; parent!!
    // throws if a grass mesh has no parent.
    if (!grassEnabled) {
      grassMeshes.forEach {
        val parent = it.parent!!
        parent.removeChild(it)
      }
      grassMeshes.clear()
    }
    val batchingSpentTime = getTimer() - timeBatching

    trace("Batching time: $batchingSpentTime")
    // Map batches come first in the list, followed by the single-mesh ones.
    this.batchedGeometry = (batchedGeometry + geometryNotInBatches)
    System.gc()
  }

  /**
   * Three library and group pairs count as bushes, and the third pair also requires the
   * sub-texture name; && binds tighter than ||, so each line is one complete condition.
   */
  private fun isBushSprite(key: SpriteKey): Boolean {
    return key.libraryName == "Bush" && key.groupName == "default" ||
            key.libraryName == "Bush Winter" && key.groupName == "default" ||
            key.libraryName == "Iran zamin" && key.groupName == "Sprites" && key.name == "Bush 2"
  }

  /**
   * Any mesh count above one is treated as LOD levels, which sends the prop to instancing.
   */
  private fun meshPropHasLODs(propMesh: MapPropMesh): Boolean {
    return propMesh.meshes.size > 1
  }

  /**
   * Rotates the unit Y vector by the matrix initialised from angleX and angleZ.
   */
  private fun getLightDirection(angleX: Float, angleZ: Float): Vector3 {
    val matrix = Matrix3()
    matrix.init(angleX, 0f, angleZ)
    val lightDir = Vector3(0f, 1f, 0f)
    transform(matrix, lightDir)
    return lightDir
  }

  private fun addSkyBox() {
    val skybox = createSkyBox()
    world.setSkyBox(skybox)
  }

  /**
   * Positions, rotates and scales the prop's first mesh, then pairs it with every texture of the
   * prop's material and with any lightmap data. Rotation defaults to 0 and scale to 1 when absent.
   */
  private fun createMapGeometryBuilder(map: BattleMap, prop: Prop, mapPropMesh: MapPropMesh, lightmappedObject: MapObject?): MapGeometryBuilder {
    val uvTransformsArray = mutableListOf<UVTransform>()
    val texturesList = mutableListOf<NamedTexture>()
    // Only mesh 0 is used; any further meshes are ignored here.
    val primaryMeshBuilder = MeshBuilder(mapPropMesh.meshes[0])
    primaryMeshBuilder.x = prop.position.x
    primaryMeshBuilder.y = prop.position.y
    primaryMeshBuilder.z = prop.position.z
    primaryMeshBuilder.rotationX = prop.rotation?.x ?: 0f
    primaryMeshBuilder.rotationY = prop.rotation?.y ?: 0f
    primaryMeshBuilder.rotationZ = prop.rotation?.z ?: 0f
    primaryMeshBuilder.scaleX = prop.scale?.x ?: 1f
    primaryMeshBuilder.scaleY = prop.scale?.y ?: 1f
    primaryMeshBuilder.scaleZ = prop.scale?.z ?: 1f
    // The return value is passed on as flipTriangles to GeometryBuilder.build.
    val transform = primaryMeshBuilder.toGlobalSpace()
    val material = map.materials.materialList[prop.materialId]
    // textures and uvTransforms are filled in step, one entry per texture parameter. A name
    // missing from the mesh library throws, listing the available keys.
    material.textureParameters.textureParameter.forEach { param ->
      val namedTexture = mapPropMesh.textures[param.textureName]
          ?: throw Exception("Could not find texture by name ${param.textureName}; keys: ${mapPropMesh.textures.keys}")
      val textureResource = namedTexture.texture
      val texturePacker2Rectangle = namedTexture.subTexture
      val uvTransform = texturePacker2Rectangle.uvTransform
      texturesList.add(NamedTexture(param.name, textureResource, uvTransform))
      uvTransformsArray.add(uvTransform)
    }
    // Smoothing is chosen by the primary mesh's name only.
    val smoothNormals = mapPropMesh.meshes[0].name in propsForSmoothingNormals
    var lightmapIndex = -1
    var lightmapScaleOffset = UVTransform.IDENTITY
    var uv2 = emptyUV
    var unityUV = emptyUV
    var castShadows = true
    if (lightmappedObject != null) {
      lightmapIndex = lightmappedObject.lightmapIndex
      // The scale-offset vector's components are passed in z, w, x, y order.
      lightmapScaleOffset = UVTransform(
          lightmappedObject.lightmapScaleOffset.z,
          lightmappedObject.lightmapScaleOffset.w,
          lightmappedObject.lightmapScaleOffset.x,
          lightmappedObject.lightmapScaleOffset.y
      )
      uv2 = lightmappedObject.uv2
      unityUV = lightmappedObject.uv
      castShadows = lightmappedObject.castShadows
    }
    // Alpha test is enabled when any texture key of the mesh contains "Sprite".
    return MapGeometryBuilder(
        geometryBuilder = primaryMeshBuilder.geometryBuilder,
        uvTransforms = uvTransformsArray,
        textures = texturesList,
        smoothNormals = smoothNormals,
        lightmapIndex = lightmapIndex,
        lightmapScaleOffset = lightmapScaleOffset,
        overrideUV2 = uv2,
        unityUV = unityUV,
        useAlphaTest = mapPropMesh.textures.keys.any { it.contains("Sprite") },
        castShadows = castShadows,
        material = material,
        prop = prop,
        flipTriangles = transform
    )
  }

  /**
   * The skybox builds its own TextureResourcesRegistry, not propsTexturesRegistry. The degree
   * rotation is converted to radians, so 90 becomes about 1.571.
   */
  private fun createSkyBox(): Object3D {
    val skyBox = BattleSkyBox(TextureResourcesRegistry(), skyboxSides)
    skyBox.rotationZ = skyboxVerticalAxisRotationDegrees * DEG_AS_RAD
    return skyBox
  }

  /**
   * Gathers vertices of faces with a positive smoothing group from all builders, then groups them
   * by rounded position. Because the grouping spans builders, touching props can share normals at
   * their seams. Each vertex's normal becomes the normalised sum of its own normal and those of
   * same-position vertices that share any smoothing-group bit.
   */
  private fun smoothNormals(geometryBuilders: Collection<GeometryBuilder>) {
    val set = LinkedHashSet<VertexData>()
    geometryBuilders.forEach { geometry ->
      geometry.surfaces().forEach { surface ->
        surface.forEachFace { a, b, c, sg ->
          if (sg > 0) {
            // Precision 2 decides how close two positions must be to count as one vertex.
            set.add(VertexData(geometry, a, sg, geometry.getNormal(a), getVertexKey(geometry, a, 2)))
            set.add(VertexData(geometry, b, sg, geometry.getNormal(b), getVertexKey(geometry, b, 2)))
            set.add(VertexData(geometry, c, sg, geometry.getNormal(c), getVertexKey(geometry, c, 2)))
          }
        }
      }
    }
    // Insertion-ordered, so vertices are processed in the order the faces were visited.
    val vertices = LinkedHashMap<VertexKey, ArrayList<VertexData>>()
    set.forEach { vd ->
      vertices.getOrPut(vd.key) { ArrayList() }.add(vd)
    }
    // One vector is reused for every vertex; init resets it to that vertex's own normal.
    val newNormal = Vector3()
    for(vertexData in vertices.values) {
      if (!vertexData.isEmpty()) {
        for (n in vertexData.indices) {
          val av = vertexData[n]
          newNormal.init(av.originalNormal)
          for (i in vertexData.indices) {
            if (n != i) {
              val to = vertexData[i]
              // Bitwise test: groups 0b01 and 0b11 share a bit and are summed, while 0b01 and 0b10
              // are not.
              if ((av.smoothingGroup and to.smoothingGroup) != 0) {
                newNormal.add(to.originalNormal)
              }
            }
          }

          // If the summed normals cancel to zero length, the vertex keeps its original normal.
          if (newNormal.length() > 0) {
            val sq = newNormal.x * newNormal.x + newNormal.y * newNormal.y + newNormal.z * newNormal.z
            if (sq == 0f) {
              newNormal.x = 1f
            } else {
              // Scales to unit length, so a sum of (3, 0, 4) has sq 25, gl 0.2, and becomes (0.6,
              // 0, 0.8).
              val gl = 1f / sqrt(sq)
              newNormal.x *= gl
              newNormal.y *= gl
              newNormal.z *= gl
            }
            av.geometryBuilder.setNormal(av.vertexIndex, newNormal.x, newNormal.y, newNormal.z)
          }
        }
      }
    }
  }

  /**
   * Positions are packed three floats per vertex, so vertex 5 reads xyz[15..17]. Each coordinate
   * is rounded with the given precision so that nearby positions collapse to one key.
   */
  internal fun getVertexKey(geometry: GeometryBuilder, vertexIndex: Int, precision: Int): VertexKey {
    val pos = vertexIndex * 3
    val x = geometry.xyz[pos]
    val y = geometry.xyz[pos + 1]
    val z = geometry.xyz[pos + 2]
    return VertexKey(round(x, precision), round(y, precision), round(z, precision))
  }

  companion object {
    /**
     * One shared empty array marks meshes with no lightmap UV override.
     */
    private val emptyUV = FloatArray(0)
    /**
     * Primary mesh names whose props get smoothed normals; any other name keeps its authored
     * normals.
     */
    private val propsForSmoothingNormals = setOf(
      "hang_1", "hang_2", "hang_3", "smhouse008", "wall_broke_1", "wall_broke_2", "bk_roof1", "bk_roof2",
      "tree01", "tree02", "tube_1", "tube_2", "tube_3", "tube_cor", "cliff_3", "cliff_1", "cliff_2", "cliff_4",
      "cliff_inco", "cliff_cor", "cliff_r2", "cliff_ri", "big_rock04", "big_rock", "change01", "change02", "corn1", "corn2", "corn3",
      "corn4", "corn_b", "crater", "land02", "land03", "land04", "land05", "land06", "land07", "land08",
      "land09", "land22", "land33", "line", "med_rock", "rise_g1", "rise_g2", "rise_g3", "rise_g4",
      "rise_g5", "rise_g6", "rise_gr1", "rise_gr2", "rise_r1", "sm_rock1", "sm_rock2", "up_brock",
      "up_rock", "up_rock1", "up_rock2", "up_rock14"
    )
  }
}

/**
 * Returns a new Vector3 on each call, so positions stored for sprites and instancing descriptors
 * do not alias one another.
 */
fun Vector3D.toVector3() = Vector3().init(x, y, z)
