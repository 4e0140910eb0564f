/*
 * Bundles one shot's effect, lighting and particle settings into a single GameTypeEntity value.
 */
package platform.client.gametypes.entities

data class SmokyShotEntity(
    val effects: SmokyShootSFXEntity = SmokyShootSFXEntity(),
    val lights: LightingSFXEntity = LightingSFXEntity(),
    val particleEffects: ParticleEffectsEntity = ParticleEffectsEntity()
) : GameTypeEntity
