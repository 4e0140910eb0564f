package alternativa.physics.collision

import java.util.Comparator

import kotlin.comparisons.compareBy

/**
 * Fields are exposed as JVM fields; shape is held by reference.
 */
class SplitEvent(
        @JvmField val position: Float,
        @JvmField val type: SplitEventType,
        @JvmField val shape: CollisionShape
) {
    /**
     * Equal positions tie-break on enum declaration order, never on shape.
     */
    companion object {
        // Orders events by position, then by event type
        val comparator: Comparator<SplitEvent> = compareBy(SplitEvent::position, SplitEvent::type)
    }
}
