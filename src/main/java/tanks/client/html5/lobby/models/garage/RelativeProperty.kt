/*
 * Enumerates ten relative item properties, ARMOR through COMPLEXITY, without constructor data.
 */
package tanks.client.html5.lobby.models.garage

enum class RelativeProperty(){
    ARMOR,
    SPEED,
    HANDLING,
    MASS,
    SIZE,
    BURST_DAMAGE,
    DPS,
    FIRE_RATE,
    RANGE,
    COMPLEXITY
    ;
}
