/*
 * Keeps the device subscribed to one Firebase Cloud Messaging news topic per language and
 * remembers it in storage, so a language change moves the subscription. setFCMTopicPrefix must run
 * before subscribe, which reads the lateinit prefix. subscribe joins the new topic first and, only
 * after that succeeds, leaves the stored previous topic and then saves the new name; unsubscribe
 * leaves the stored topic and clears the key. Failures are only logged and leave the stored name
 * unchanged.
 */
package alternativa.utils

import alternativa.AlternativaLogger
import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService
import alternativa.osgi.service.storage.StorageService
import android.util.Log
import com.google.firebase.messaging.FirebaseMessaging
import java.util.Locale

object FirebaseTopicMessaging {
    private val storage by ServiceDelegate<StorageService>()
    private val localeService by ServiceDelegate<LocalizationService>()

    private const val FCM_NEWS_TOPIC_STORAGE_KEY = "fcm_news_topic"
    private const val TOPIC_NAME = "android_news"

    private lateinit var prefix: String

    fun setFCMTopicPrefix(prefix: String) {
        this.prefix = prefix
    }

    fun subscribe() {
        val lastTopic = storage.storage.getString(FCM_NEWS_TOPIC_STORAGE_KEY, "")
        // Example: prefix "Game" and base language "EN" give "game_android_news_en".
        val topicName = "${prefix}_${TOPIC_NAME}_${localeService.baseLanguage}"
                .lowercase(Locale.getDefault())

        Log.i(this::class.simpleName, "subscribe to topic: $topicName")

        FirebaseMessaging.getInstance()
                .subscribeToTopic(topicName)
                .addOnFailureListener { AlternativaLogger.error(this@FirebaseTopicMessaging, it) }
                .addOnSuccessListener {
                    if (lastTopic != topicName) {
                        // A blank stored name means there is nothing to leave; the new name is
                        // saved only once the old topic is dropped, so a failed unsubscribe is
                        // retried on the next subscribe.
                        if (lastTopic.isNotBlank()) {
                            Log.i(this::class.simpleName, "unsubscribe from topic: $lastTopic")
                            FirebaseMessaging.getInstance()
                                    .unsubscribeFromTopic(lastTopic)
                                    .addOnFailureListener { AlternativaLogger.error(this@FirebaseTopicMessaging, it) }
                                    .addOnSuccessListener { storeTopic(topicName) }
                        } else {
                            storeTopic(topicName)
                        }
                    }
                }
    }

    fun unsubscribe() {
        val lastTopic = storage.storage.getString(FCM_NEWS_TOPIC_STORAGE_KEY, "")
        Log.i(this::class.simpleName, "unsubscribe from topic: $lastTopic")
        FirebaseMessaging.getInstance()
                .unsubscribeFromTopic(lastTopic)
                .addOnFailureListener { AlternativaLogger.error(this@FirebaseTopicMessaging, it) }
                .addOnSuccessListener { storeTopic("") }
    }

    private fun storeTopic(topicName: String) {
        storage.storage.putString(FCM_NEWS_TOPIC_STORAGE_KEY, topicName)
    }

}
