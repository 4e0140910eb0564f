/*
 * Ties a texture to a name and a UV transform.
 */
package alternativa.tanks.battle.battlemap

import alternativa.engine3d.objects.mesh.builder.UVTransform
import alternativa.utils.texture.Texture

data class NamedTexture(val name: String, val texture: Texture, val uvTransform: UVTransform)
