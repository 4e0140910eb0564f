/*
 * Value describing an item's featuring: two category flags plus an integer position.
 */
package tanks.client.lobby.redux.shop

data class FeatureItem(
    val locatedInFeaturingCategory: Boolean,
    val hiddenInOriginalCategory: Boolean,
    val position: Int
)
