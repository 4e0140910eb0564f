/*
 * Models a prop library resource and flattens its nested library, group and prop description into
 * maps keyed by library, group and prop name. createSimplifiedPropLib gathers every mesh and LOD
 * file name the library declares, then rewrites each mesh prop's names to the first
 * case-insensitive match from that list and strips the extension from each sprite file. The
 * resulting SimplifiedPropLib is held in simplifiedPropLib, whose presence is what isLoaded
 * reports.
 */
package projects.tanks.resources.types

import alternativa.resources.Resource
import alternativa.resources.ResourceInfo
import alternativa.resources.loader.ResourceDataProvider
import alternativa.resources.types.PropKey

class PropLibResource(
  resourceInfo: ResourceInfo,
  dataProvider: ResourceDataProvider
) : Resource(resourceInfo, dataProvider) {
  data class SimplifiedPropLib(
    val resource: Resource,
    val meshes: Map<PropKey, MeshProp>,
    val sprites: Map<PropKey, SpriteProp>
  )

  data class PropLib(
    val name: String,
    val groups: List<PropGroup>
  )

  data class PropGroup(
    val name: String?,
    val props: List<Prop>
  )

  data class Prop(
    val name: String,
    val mesh: MeshProp?=null,
    val sprite: SpriteProp?=null
  )

  data class MeshProp(
    val file: String,
    val lods: List<PropLOD>? = listOf(),
    val textures: List<PropTexture>? = listOf()
  )

  data class PropLOD(
    val file: String,
    val level: Int
  )

  data class PropTexture(
    val name: String,
    val diffuseMap: String,
    val batch: Boolean?=null
  )

  data class SpriteProp(
    val file: String,
    val originX: Float?,
    val originY: Float,
    val width: Float,
    val height: Float,
    val scale: Float
  )

  var name: String? = null
  var simplifiedPropLib: SimplifiedPropLib? = null

  /**
   * load here only calls completeLoading and never assigns simplifiedPropLib, so this stays false
   * until a caller stores one.
   */
  val isLoaded
    get() = simplifiedPropLib != null

  override suspend fun load() {
    completeLoading()
  }

  companion object {
    val TYPE = 8

    fun createSimplifiedPropLib(library: PropLib, resource: Resource): SimplifiedPropLib {
      val meshes = mutableMapOf<PropKey, MeshProp>()
      val sprites = mutableMapOf<PropKey, SpriteProp>()
      val props = library.groups.flatMap(PropGroup::props)
      // All files specified in properties meta.
      val propMetaFilenames = props.flatMap(::getPropModelFilenames)
      for (group in library.groups) {
        for (prop in group.props) {
          // An ungrouped prop gets a null group name in its key; two props with the same key keep
          // only the later one.
          val propKey = PropKey(library.name, group.name, prop.name)
          if (prop.mesh != null) {
            val correctedFileName = getCorrectedFileName(prop.mesh.file, propMetaFilenames)
            val lods = prop.mesh.lods?.map {
              val lodFileName = getCorrectedFileName(it.file, propMetaFilenames)
              // Keeping the original LOD object when its name is unchanged lets the equality check
              // below recognise an untouched mesh.
              if (it.file == lodFileName) it else PropLOD(lodFileName, it.level)
            }
            // If an earlier prop lists "tree.a3d" and this one "Tree.A3D", a new MeshProp with
            // "tree.a3d" is built; otherwise the original object is reused.
            meshes[propKey] = if (prop.mesh.file == correctedFileName && lods == prop.mesh.lods) prop.mesh else MeshProp(
              correctedFileName,
              lods,
              prop.mesh.textures
            )
          } else {
            // A prop with no mesh must carry a sprite; if it has neither, this throws
            // NullPointerException.
            val spriteProp = prop.sprite!!
            sprites[propKey] = correctSpritePropFileName(spriteProp)
          }
        }
      }
      return SimplifiedPropLib(
        resource = resource,
        meshes,
        sprites
      )
    }

    private fun getPropModelFilenames(prop: Prop): List<String> {
      return prop.mesh?.run {
        // Yields the mesh file followed by each LOD file; props with only a sprite contribute
        // nothing.
        mutableListOf(file).apply { lods?.let { addAll(it.map(PropLOD::file)) } }.filterNotNull()
      } ?: emptyList()
    }

    // Возвращает имя файла из метаданных пропов, совпадающее с заданным без учёта регистра.
    // @throws [RuntimeException] if file name is not found in prop metadata.
    private fun getCorrectedFileName(filename: String, filenames: List<String>): String {
      return filenames.firstOrNull { it.equals(filename, ignoreCase = true) }
        ?: throw RuntimeException("Mesh file not found in metadata: $filename")
    }

    // Убирает расширение у имени файла спрайта.
    private fun correctSpritePropFileName(spriteProp: SpriteProp): SpriteProp {
      // "box.v2.png" becomes "box.v2"; a name with no dot is kept whole.
      return spriteProp.copy(file = spriteProp.file.substringBeforeLast('.'))
    }
  }
}
