/*
 * Fades each added decal over 7000 ms and then removes it from the World, running every tick in
 * the AFTER_PHYSICS_1 group.
 */
package alternativa.tanks.battle.scene3d

import alternativa.engine3d.objects.Decal
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.World
import alternativa.utils.timer
import com.carrotsearch.hppc.ObjectArrayList

class FadingDecalsRenderer(private val world: World) : TickFunction {

    private var hasDecalEntryForDelete = false
    private var entries: ObjectArrayList<DecalEntry> = ObjectArrayList()

    override val tickGroup get() = TickGroup.AFTER_PHYSICS_1

    override fun tick(time: Int, deltaMillis: Int) {
        if (entries.isEmpty) {
            return
        }

        hasDecalEntryForDelete = false

        // Expired slots are overwritten with REMOVED during the loop and dropped in one removeAll
        // afterwards, so nothing shifts mid-iteration. Null buffer slots are skipped.
        for ((i, item) in entries.buffer.withIndex()) {
            if (item != null) {
                val entry = item as DecalEntry
                if (time.toFloat() > entry.startTime + DECAL_FADING_TIME_MS) {
                    hasDecalEntryForDelete = true

                    world.removeDecal(entry.decal)
                    entries[i] = REMOVED
                    entry.recycle()
                    hasDecalEntryForDelete = true
                } else {
                    // Alpha falls linearly: 3500 ms after the start it is 0.5.
                    val alpha = 1f - (time - entry.startTime) / DECAL_FADING_TIME_MS
                    val decal = entry.decal
                    decal?.alpha = alpha
                }
            }
        }

        if (hasDecalEntryForDelete) {
            entries.removeAll(REMOVED)
        }
    }

    fun add(decal: Decal) {
        val entry = DecalEntry.create()
        entry.decal = decal
        entry.startTime = timer
        entries.add(entry)
    }

    companion object {
        private const val DECAL_FADING_TIME_MS = 7000f

        /**
         * A pooled entry used only as a marker; removeAll deletes every slot that holds it.
         */
        private val REMOVED = DecalEntry.create()
    }
}
