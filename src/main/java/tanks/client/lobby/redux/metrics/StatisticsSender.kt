/*
 * Sends analytics events to Yandex Metrica, Firebase Analytics and AppsFlyer, and sends a one-time
 * retention event based on the time since install. Every sendEvent overload returns at once until
 * initialize sets enabled. Any exception thrown by the analytics calls is caught and logged.
 * initialize sets enabled, then checks a stored flag and the package install time to decide
 * whether to post the Retention_1 event on the ui handler.
 */
package tanks.client.lobby.redux.metrics

import alternativa.AlternativaLogger
import alternativa.ServiceDelegate
import alternativa.handler.PlatformHandler
import alternativa.osgi.service.storage.StorageService

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle

import tanks.client.analytics.appsflyer.AppsFlyerAnalytics
import tanks.client.analytics.firebase.FirebaseAnalytics
import tanks.client.analytics.yandex.YandexMetrica

object StatisticsSender {
    private val storageService: StorageService by ServiceDelegate()
    private val platformHandler: PlatformHandler by ServiceDelegate("ui")
    private val context: Context by ServiceDelegate()

    const val METRIC_RET1_KEY = "METRIC_RET1"
    const val METRIC_RET1 = "Retention_1"

    /**
     * Stays false until initialize runs, so events sent before that are dropped, not queued.
     */
    var enabled = false
        private set

    fun sendEvent(eventName: String, eventParameter: String, eventValue: String = "") {
        if (!enabled) return

        // The name is cut to at most 40 characters, and all three services receive this cut name,
        // not the original.
        val eventNameForYandexMetrica = eventName.take(40)
        try {
            YandexMetrica.reportEvent(
                eventName = eventNameForYandexMetrica,
                attributes = mapOf(eventParameter to eventValue)
            )

            Bundle().also { it.putString(eventParameter, eventValue) }
                .let {
                    FirebaseAnalytics.logEvent(eventNameForYandexMetrica, it)
                }

            AppsFlyerAnalytics.trackEvent(
                context = context,
                eventName = eventNameForYandexMetrica,
                eventValues = mapOf(eventParameter to eventValue)
            )
        } catch (throwable: Throwable) {
            AlternativaLogger.error(StatisticsSender, throwable)
        }
    }

    /**
     * Passes the whole map to all three services; unlike the single-parameter overload, this one
     * does not shorten the name.
     */
    fun sendEvent(eventName: String, params: Map<String, String>) {
        if (!enabled) return

        try {
            YandexMetrica.reportEvent(
                eventName = eventName,
                attributes = params
            )

            Bundle().also { bundle ->
                params.entries.forEach {
                    bundle.putString(it.key, it.value)
                }
            }.let {
                FirebaseAnalytics.logEvent(eventName, it)
            }

            AppsFlyerAnalytics.trackEvent(
                context = context,
                eventName = eventName,
                eventValues = params
            )
        } catch (throwable: Throwable) {
            AlternativaLogger.error(StatisticsSender, throwable)
        }
    }

    /**
     * Only Yandex Metrica and Firebase receive this event, with an empty Bundle; AppsFlyer is not
     * called.
     */
    fun sendEvent(eventName: String) {
        if (!enabled) return

        try {
            YandexMetrica.reportEvent(eventName)
            val bundle = Bundle()
            FirebaseAnalytics.logEvent(eventName, bundle)
        } catch (throwable: Throwable) {
            AlternativaLogger.error(StatisticsSender, throwable)
        }
    }

    fun initialize(applicationId: String) {
        // Set before the retention check so that the posted Retention_1 event passes the enabled
        // guard in sendEvent.
        enabled = true
        sendRetention1IfNeeded(applicationId)
    }

    private fun sendRetention1IfNeeded(applicationId: String) {
        val storage = storageService.storage
        if (!storage.contains(METRIC_RET1_KEY)) {
            val timeInMillis = System.currentTimeMillis()
            val installTimeInMillis = try {
                val context = context.applicationContext
                val packageManager: PackageManager = context.packageManager
                @Suppress("DEPRECATION") val info =
                    packageManager.getPackageInfo(applicationId, 0)
                info.firstInstallTime
            } catch (e: Exception) {
                // If the lookup fails, install time becomes 0, so the elapsed hours are very
                // large: the flag is stored but no event is sent.
                0L
            }
            // Integer division gives whole hours: 90 minutes is 5,400,000 / 3,600,000 = 1, while
            // 30 minutes gives 0, and nothing is stored, so the check repeats on the next
            // initialize.
            val timeInHours = (timeInMillis - installTimeInMillis) / 3600000
            if (timeInHours > 0) {
                storage.putBoolean(METRIC_RET1_KEY, true)
                // The event fires only when the first check after the first hour falls in the
                // second hour; a first check at 3 hours stores the flag without sending.
                if (timeInHours == 1L) {
                    platformHandler.post {
                        sendEvent(METRIC_RET1)
                    }
                }
            }
        }
    }
}
