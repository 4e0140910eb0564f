/*
 * Lists the rarity tiers an ItemRarityCC can carry.
 */
package projects.tanks.multiplatform.garage.models.item.rarity

enum class Rarity {
	SPECIAL,
	LEGENDARY,
	EPIC,
	RARE,
	UNCOMMON,
	COMMON,
	FAVORITE
}
