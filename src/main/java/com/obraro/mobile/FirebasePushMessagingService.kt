/*
 * Receives Firebase push messages and turns those sent by ObraRo into system notifications,
 * handing all others to the Metrica push handler. onMessageReceived first applies a global switch
 * and a five-minute silence after registration. processFirebaseMessage then filters by per-type
 * preferences and app foreground state, picks a channel, optionally downloads icon and picture
 * bitmaps, and posts the notification with a launch intent for MainActivity. Each ObraRo message
 * that passes the first checks is then reported as a push event. New tokens are kept in shared
 * preferences.
 */
package com.obraro.mobile

import alternativa.AlternativaLogger
import alternativa.osgi.service.storage.getSharedPreferences
import alternativa.types.TimeUnit
import alternativa.types.currentTimeMillis
import android.app.ActivityManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Date
import tanks.client.analytics.yandex.MetricaMessagingService
import tanks.client.analytics.yandex.YandexMetrica

class FirebasePushMessagingService : FirebaseMessagingService() {

	companion object {
		/**
		 * This channel id is used below Android O, where channels don't exist; the other two names
		 * serve as both id and name of the created channels.
		 */
		const val DEFAULT_CHANNEL = "ObraRo"
		const val USER_CHANNEL = "ObraRo user events"
		const val NEWS_CHANNEL = "ObraRo news"

		const val NEW_TOKEN_STORAGE_KEY = "ON_NEW_TOKEN_STORAGE_KEY"
	}

	/**
	 * Set once Metrica activation succeeds, so sendStatistics activates at most once per service
	 * instance; after a failure it stays false and activation is retried on the next message.
	 */
	private var isInitYandexStatistics = false

	override fun onNewToken(token: String) {
		// The token is kept under NEW_TOKEN_STORAGE_KEY for other code to read; apply writes it
		// asynchronously.
		getSharedPreferences().edit().putString(NEW_TOKEN_STORAGE_KEY, token).apply()
	}

	override fun onMessageReceived(message: RemoteMessage) {
		try {
			// A missing preference counts as enabled, so messages pass until the flag is stored as
			// false.
			if (!getSharedPreferences().getBoolean(
					"IS_NOTIFICATIONS_ENABLED",
					true
				)
			) {
				Log.i(this::class.simpleName, "notifications disabled")
				return
			}
			// Notifications stay silent for a few minutes after registration
			val timestampAfterRegistration =
				getSharedPreferences().getLong("REGISTRATION_TIMESTAMP", 0) + TimeUnit.MINUTES.toMillis(
					5
				)
			// With REGISTRATION_TIMESTAMP 1,000,000 ms the limit is 1,300,000, so earlier messages
			// are dropped; an unset timestamp gives 300,000, already past, so nothing is silenced.
			if (timestampAfterRegistration > currentTimeMillis()) {
				Log.i(
					this::class.simpleName,
					"notifications disabled by silent time, can be showed after ${Date(
						timestampAfterRegistration
					)}"
				)
				return
			}
			// Messages whose sender is not ObraRo are converted to a Bundle for Metrica; they are
			// neither shown here nor reported by sendStatistics.
			if (message.data == null || message.data.get("sender") != "ObraRo") {
				MetricaMessagingService.processPush(this, MetricaMessagingService.fromMapToBundle(message.data))
				return
			}
			processFirebaseMessage(message)
			sendStatistics(message)
		} catch (ignored: Throwable) {
			AlternativaLogger.error(this, ignored)
		}

	}

	private fun processFirebaseMessage(message: RemoteMessage) {
		val messageData = message.data
		if (isNotificationByTypeDisabled(messageData)) {
			Log.i(
				FirebasePushMessagingService::class.simpleName,
				"messageId=${messageData["messageId"]} messageType=${messageData["messageType"]} disabled by preferences"
			)
			return
		}
		// The presence of skipIfAppActive is what counts and its value is never read; isTopic and
		// isPublic below work the same way.
		if (messageData.containsKey("skipIfAppActive") && isAppForeground()) {
			return
		}
		val channelId = createChannel(messageData.containsKey("isTopic"))
		val title = messageData["title"]
		val body = messageData["body"]
		val builder = NotificationCompat.Builder(this, channelId)
			.setSmallIcon(R.drawable.ic_push_notification)
			.setContentTitle(title)
			.setContentText(body)
			.setAutoCancel(true)
			.setOnlyAlertOnce(true)
		if (messageData.containsKey("isPublic")) {
			builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
		}
		// Bitmaps are downloaded synchronously before the notification is posted; a failed
		// download just leaves the notification without that image.
		val iconURL = messageData["iconURL"]
		if (!iconURL.isNullOrBlank()) {
			val bitmap = getBitmapFromUrl(iconURL)
			if (bitmap != null) {
				builder.setLargeIcon(bitmap)
			}
		}
		// A picture switches to big-picture style with the body as summary, and without imageURL
		// the body is shown expanded as big text; if imageURL is set but the download fails, no
		// style is applied.
		val imageURL = messageData["imageURL"]
		if (!imageURL.isNullOrBlank()) {
			val bitmap = getBitmapFromUrl(imageURL)
			if (bitmap != null) {
				val bigPictureStyle =
					NotificationCompat.BigPictureStyle().bigPicture(bitmap).setSummaryText(body)
				builder.setStyle(bigPictureStyle)
			}
		} else {
			val bigTextStyle = NotificationCompat.BigTextStyle().bigText(body)
			builder.setStyle(bigTextStyle)
		}
		// A numeric messageId such as "42" becomes both notification id and PendingIntent request
		// code, so a repeat of that id replaces the earlier notification; a missing or non-numeric
		// id falls back to the current time truncated to Int.
		val messageId = messageData["messageId"]?.toIntOrNull()
		val id = messageId ?: (currentTimeMillis().toInt())
		builder.setContentIntent(getLaunchIntent(channelId, messageId, messageData["messageType"]))
		NotificationManagerCompat.from(this).notify(id, builder.build())
	}

	/**
	 * Returns true when NOTIFICATIONS_ENABLE_KEY is not stored as true, or when the message's
	 * messageType is in the disabled set; messages without messageType pass once that key is true.
	 */
	private fun isNotificationByTypeDisabled(messageData: MutableMap<String, String>): Boolean {
		if (!getSharedPreferences().getBoolean("NOTIFICATIONS_ENABLE_KEY", false)) {
			Log.i(
				FirebasePushMessagingService::class.simpleName,
				"All notifications disabled"
			)
			return true
		}
		val messageType = messageData["messageType"] ?: return false
		val types = getSharedPreferences().getStringSet(
			"DISABLED_NOTIFICATION_TYPES",
			emptySet()
		)
		return types?.contains(messageType) ?: false
	}

	private fun getLaunchIntent(
		channelId: String,
		messageId: Int?,
		messageType: String?
	): PendingIntent {
		// SINGLE_TOP and REORDER_TO_FRONT bring a running MainActivity forward instead of stacking
		// another; the extras carry channel, id and type to it.
		val pushIntent = Intent(this, MainActivity::class.java)
			.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
			.putExtra("com.obraro.mobile.channel", channelId)
		if (messageId != null) {
			pushIntent.putExtra("com.obraro.mobile.messageId", messageId)
		}
		if (messageType != null) {
			pushIntent.putExtra("com.obraro.mobile.messageType", messageType)
		}
		// Distinct request codes keep PendingIntents for different messages from matching each
		// other, since differing extras alone don't separate them; ONE_SHOT lets the intent fire
		// once, and IMMUTABLE keeps its extras fixed.
		return PendingIntent.getActivity(
			this,
			messageId ?: currentTimeMillis().toInt(),
			pushIntent,
			PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
		)
	}

	private fun createChannel(isTopic: Boolean): String {
		if (!isNotificationChannelsAvailable()) {
			return DEFAULT_CHANNEL
		}
		val channelName =
			if (isTopic) NEWS_CHANNEL else USER_CHANNEL
		// Creating a channel that already exists doesn't duplicate it, so this can run for every
		// message; topic messages go to the news channel, all others to user events.
		val mChannel = NotificationChannel(channelName, channelName, NotificationManager.IMPORTANCE_DEFAULT)
		(getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
			mChannel
		)
		return mChannel.id
	}

	private fun sendStatistics(message: RemoteMessage) {
		if (!isInitYandexStatistics) {
			isInitYandexStatistics = initYandexMetrica()
		}
		// The event maps the message id to the user id; messages without messageId are not
		// reported, although activation above has already been attempted.
		val userId = message.data["userId"]
		val messageId = message.data["messageId"] ?: return
		YandexMetrica.reportEvent("push", mapOf(messageId to userId))
	}

	private fun initYandexMetrica(): Boolean {
		try {
			if ("<YANDEX_METRICA_API_KEY>".isNotEmpty()) {
				YandexMetrica.activate(
					application.applicationContext,
					"<YANDEX_METRICA_API_KEY>"
				)
				return true
			}
		} catch (ignored: Throwable) {
			AlternativaLogger.error(this, ignored)
		}
		return false
	}

	/**
	 * Returns null when connecting, reading or decoding fails; the connection is closed in every
	 * case.
	 */
	private fun getBitmapFromUrl(url: String): Bitmap? {
		var bitmap: Bitmap? = null
		var connection: HttpURLConnection? = null
		try {
			connection = URL(url).openConnection() as HttpURLConnection
			connection.connect()
			val inputStream: InputStream = connection.inputStream
			bitmap = BitmapFactory.decodeStream(inputStream)
		} catch (ignored: Throwable) {
			AlternativaLogger.error(url, ignored)
		} finally {
			connection?.disconnect()
		}
		return bitmap
	}

	private fun isNotificationChannelsAvailable(): Boolean {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
	}

	/**
	 * Reads this process's current importance; only IMPORTANCE_FOREGROUND counts as active.
	 */
	private fun isAppForeground(): Boolean {
		val appProcessInfo = ActivityManager.RunningAppProcessInfo()
		ActivityManager.getMyMemoryState(appProcessInfo)
		return appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
	}
}
