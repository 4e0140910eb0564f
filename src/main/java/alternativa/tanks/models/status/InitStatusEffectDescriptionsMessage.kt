/*
 * Carries the list of status effect descriptions that StatusEffectDescriptionComponent turns into
 * lookups and text textures.
 */
package alternativa.tanks.models.status

import alternativa.tanks.entity.EntityMessage
import projects.tanks.multiplatform.battlefield.models.battle.status.StatusEffectDescription

class InitStatusEffectDescriptionsMessage(
        var effectDescriptions: List<StatusEffectDescription>
) : EntityMessage
