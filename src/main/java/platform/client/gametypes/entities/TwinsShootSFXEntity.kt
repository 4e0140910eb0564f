/*
 * Groups five Long values for shot textures and a sound, each zero unless supplied.
 */
package platform.client.gametypes.entities

data class TwinsShootSFXEntity(
        val hitMarkTexture: Long = 0,
        val muzzleFlashTexture: Long = 0,
        val shotTexture: Long = 0,
        val explosionTexture: Long = 0,
        val shotSound: Long = 0
) {
}
