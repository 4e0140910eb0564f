/*
 * Ordinal order End, Planar, Begin breaks position ties in SplitEvent.comparator.
 */
package alternativa.physics.collision

enum class SplitEventType {
    End,
    Planar,
    Begin
}
