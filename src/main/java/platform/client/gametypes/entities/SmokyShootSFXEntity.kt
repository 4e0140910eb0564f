/*
 * Holds the Long resource ids and Short sizes for one shot's visual and sound effects as an
 * immutable value; it does not implement GameTypeEntity itself.
 */
package platform.client.gametypes.entities

/**
 * Every parameter defaults to zero, so the no-argument call that SmokyShotEntity uses as its
 * default is valid, and data-class equality compares all twenty-three fields.
 */
data class SmokyShootSFXEntity(
    val criticalHitTexture: Long = 0L,
    val shotSound: Long = 0L,
    val explosionSound: Long = 0L,
    val explosionTexture: Long = 0L,
    val explosionMarkTexture: Long = 0L,
    val explosionSize: Short = 0,
    val criticalHitSize: Short = 0,
    val shell: Long = 0L,
    val shellTexture: Long = 0L,
    val shellFlightSound: Long = 0L,
    val barrelFireTexture: Long = 0L,
    val barrelFlameTexture: Long = 0L,
    val barrelStaticSmokeTexture: Long = 0L,
    val barrelAnimatedSmokeTexture: Long = 0L,
    val shellTracerTexture: Long = 0L,
    val ricochetSound1: Long = 0L,
    val ricochetSound2: Long = 0L,
    val ricochetSound3: Long = 0L,
    val ricochetSound4: Long = 0L,
    val ricochetSound5: Long = 0L,
    val ricochetTexture: Long = 0L,
    val dustTexture: Long = 0L,
    val crumbsTexture: Long = 0L
)
