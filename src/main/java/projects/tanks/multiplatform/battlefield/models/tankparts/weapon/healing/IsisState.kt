/*
 * Mode values for setTarget, which IsisModelBase decodes through an enum codec.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.healing

enum class IsisState {
    OFF,
    IDLE,
    HEALING,
    DAMAGING
}
