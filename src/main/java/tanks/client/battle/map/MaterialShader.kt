/*
 * Lists material shader kinds, each paired with the string key that identifies it.
 */
package tanks.client.battle.map

enum class MaterialShader(val key:String) {
    Sprite("ObraRo/SpriteShader"),
    Terrain("ObraRo/Terrain"),
    SingleTexture("ObraRo/SingleTextureShader"),
    SingleTextureWinter ("ObraRo/SingleTextureShaderWinter"),
}
