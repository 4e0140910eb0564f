/*
 * Exposes how long the globe lightning prepares, in milliseconds.
 */
package alternativa.tanks.models.weapon.tesla

interface Tesla {

    val globeLightningPrepareMs: Int
}
