/*
 * Pairs shot effect values with lighting values, each defaulting to an empty instance.
 */
package platform.client.gametypes.entities

data class TwinsShotEntity(
        val effects: TwinsShootSFXEntity = TwinsShootSFXEntity(),
        val lights: LightingSFXEntity = LightingSFXEntity()
) : GameTypeEntity
