/*
 * Loads one beam texture per team relation when built and then hands out the cached texture for a
 * given relation, so lookups during battle do no registry work.
 */
package alternativa.tanks.models.domination.sfx

import alternativa.resources.types.TextureResource
import alternativa.utils.resources.textures.GLTexture
import projects.tanks.multiplatform.battlefield.models.battle.dom.common.resources.DominationResources
import tanks.client.lobby.redux.battle.hud.TeamRelation
import tanks.material.paint.TextureResourcesRegistry

class AllBeamProperties(registry: TextureResourcesRegistry, resources: DominationResources) {
    private val greenBeamProperties: GLTexture
    private val redBeamProperties: GLTexture

    init {
        // The !! makes construction throw a NullPointerException when greenRay is null.
        greenBeamProperties = createBeamProperties(registry, resources.greenRay!!)
        redBeamProperties = createBeamProperties(registry, resources.redRay)
    }

    /**
     * The when has no else branch, so a new TeamRelation case will not compile until it gets a
     * texture here.
     */
    fun getBeamTexture(teamRelation: TeamRelation): GLTexture {
        return when (teamRelation) {
            TeamRelation.ALLY -> greenBeamProperties
            TeamRelation.ENEMY -> redBeamProperties
        }
    }

    private fun createBeamProperties(registry: TextureResourcesRegistry, beamTexture: TextureResource): GLTexture {
        return registry.get(beamTexture.data, false, true, false)
    }
}
