/*
 * Groups fifteen Long fields for artillery textures and sounds, all defaulting to zero; unlike
 * ArmorCommonEntity it does not implement GameTypeEntity, so entityClasses cannot list it.
 */
package platform.client.gametypes.entities

data class ArtillerySfxEntity(
    val explosionTexture: Long = 0,
    val smokeTexture: Long = 0,
    val trailTexture: Long = 0,
    val streamTexture: Long = 0,
    val flameTexture: Long = 0,
    val markTexture: Long = 0,
    val shot1Sound: Long = 0,
    val shot2Sound: Long = 0,
    val shot3Sound: Long = 0,
    val shot4Sound: Long = 0,
    val farShotSound: Long = 0,
    val explosionSound: Long = 0,
    val reloadSound: Long = 0,
    val flyBySound: Long = 0,
    val chargingSound: Long = 0
)
