/*
 * Entity message carrying a color transform to apply to a skin.
 */
package alternativa.tanks.battle.objects.tank.tankskin

import alternativa.geom.ColorTransform
import alternativa.tanks.entity.EntityMessage

class SkinColorTransformMessage(var colorTransform: ColorTransform) : EntityMessage
