/*
 * Pairs artillery effect and lighting settings, each built fresh by default.
 */
package platform.client.gametypes.entities

data class ArtilleryShotEntity(
    val effects: ArtillerySfxEntity = ArtillerySfxEntity(),
    val lights: LightingSFXEntity = LightingSFXEntity()
) : GameTypeEntity
