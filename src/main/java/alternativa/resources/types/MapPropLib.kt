/*
 * Groups prop meshes and sprites in two maps, both keyed by PropKey.
 */
package alternativa.resources.types

data class MapPropLib(
    val meshes: Map<PropKey, MapPropMesh>,
    val sprites: Map<PropKey, MapPropSprite>,
)
