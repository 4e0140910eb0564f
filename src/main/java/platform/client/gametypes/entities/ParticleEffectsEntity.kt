/*
 * Game type entity wrapping a list of ParticleEffectEntity items, empty by default.
 */
package platform.client.gametypes.entities

data class ParticleEffectsEntity(
        val effects: List<ParticleEffectEntity> = emptyList()
): GameTypeEntity
