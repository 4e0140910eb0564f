/*
 * Data-less singleton that signals a zone exit; BeamEffectComponent kills its beam on it.
 */
package alternativa.tanks.models.domination.sfx

import alternativa.tanks.entity.EntityMessage

object LeavePointZoneMessage : EntityMessage
