/*
 * A SparkleSphereEffect with fixed arguments that sets no sparkle tint itself.
 */
package alternativa.tanks.sfx.effect

import alternativa.tanks.sfx.SparkleSphereEffect
import alternativa.tanks.utils.objectpool.Pool

class SparkleSphereEffectMany(pool: Pool) : SparkleSphereEffect(pool, 2, 700f, 0f, 0.5f, 1f)
