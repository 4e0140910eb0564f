/*
 * Enumerates the options a battle can be created with, from Private and Bonuses through Drones to
 * Bots.
 */
package projects.tanks.multiplatform.battleservice.model.createparams

enum class BattleOption {
    Private,
    Bonuses,
    Upgrades,
    Devices,
    AutoBalance,
    ClanBattle,
    GoldBoxes,
    FriendlyFire,
    ReArmor,
    Ultimates,
    Supplies,
    Nuclear,
    DependentCooldown,
    Drones,
    ProtectionModules,
    Valuable,
    Bots
}
