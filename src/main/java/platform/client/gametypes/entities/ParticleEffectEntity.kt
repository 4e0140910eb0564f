/*
 * Pairs a name with a Long effect value; it is not itself a GameTypeEntity.
 */
package platform.client.gametypes.entities

data class ParticleEffectEntity(
        val name: String = "",
        val effect: Long = 0
)
