/*
 * Declares one no-argument callback, statisticsInitialized, for implementers.
 */
package alternativa.tanks.models.battle.statistics

interface StatisticsInitialized {
    fun statisticsInitialized()
}
