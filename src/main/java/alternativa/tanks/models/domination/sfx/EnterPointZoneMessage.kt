/*
 * Carries the KeyPoint whose zone an entity entered, which starts its beam.
 */
package alternativa.tanks.models.domination.sfx

import alternativa.tanks.entity.EntityMessage
import alternativa.tanks.models.domination.hud.KeyPoint

class EnterPointZoneMessage(val point: KeyPoint) : EntityMessage
