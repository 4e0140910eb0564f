/*
 * Rarity tiers for container rewards, declared from COMMON up to EXOTIC.
 */
package projects.tanks.multiplatform.garage.models.item.container

enum class ContainerItemCategory {
    COMMON,
    UNCOMMON,
    RARE,
    EPIC,
    LEGENDARY,
    EXOTIC
}
