/*
 * Enumerates the battle modes that BattleCreateParameters refers to by value.
 */
package projects.tanks.multiplatform.battleservice

enum class BattleMode {
    DM,
    TDM,
    CTF,
    CP,
    AS,
    RUGBY,
    SUR,
    JGR,
    TJR,
    SGE,
    HOLIDAY,
    AR,
    TAR;

}
