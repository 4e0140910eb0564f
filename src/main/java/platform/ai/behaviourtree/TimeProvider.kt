/*
 * Supplies the current time in milliseconds to the builders that hold it.
 */
package platform.ai.behaviourtree

interface TimeProvider {
    val currentTimeMs: Long
}
