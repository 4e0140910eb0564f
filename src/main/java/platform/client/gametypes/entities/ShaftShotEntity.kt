/*
 * Pairs shot effects with lighting, each defaulting to a new no-argument instance.
 */
package platform.client.gametypes.entities

data class ShaftShotEntity (
    val effects: ShaftShootSFXEntity = ShaftShootSFXEntity(),
    val lights: LightingSFXEntity = LightingSFXEntity()
) : GameTypeEntity
