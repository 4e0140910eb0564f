/*
 * Sprite identity made of texture, UV transform, names, filename and shadow flag; data class
 * equality compares all seven fields.
 */
package alternativa.tanks.battle.battlemap

import alternativa.engine3d.objects.mesh.builder.UVTransform
import alternativa.utils.texture.Texture

internal data class SpriteKey(
        val texture: Texture,
        val uvTransform: UVTransform,
        val libraryName: String,
        val groupName: String?,
        val name: String,
        val filename: String,
        val castShadows: Boolean
)
