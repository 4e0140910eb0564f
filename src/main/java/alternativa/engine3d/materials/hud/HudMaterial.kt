/*
 * Declares an abstract Material subclass that adds no members; TexturedHudMaterial extends it.
 */
package alternativa.engine3d.materials.hud

import alternativa.engine3d.materials.Material

abstract class HudMaterial : Material()
