/*
 * Builds a developer settings screen whose controls take their starting values from the State
 * mapped out of the store, and write each change back by dispatching
 * DeveloperSettingsAction.SetDeveloperSettings with one field set. onCreateView reads State to
 * preselect the language spinner, the texture compression spinner and the pretend-as-china switch.
 * Two buttons act at once: one resets the EULA, logs out and restarts the app. The other posts a
 * test notification by calling createChannel first, so the channel id it returns can be passed to
 * the builder and to getLaunchIntent.
 */
package tanks.client.html5.mobile.lobby.components.settings

import alternativa.engine3d.gles.GLCapabilities
import alternativa.osgi.service.locale.Lang
import alternativa.types.currentTimeMillis
import alternativa.utils.ApplicationRestartUtils
import alternativa.utils.TextureCompressionType
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.appcompat.widget.SwitchCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.minofen.redux.RState
import tanks.client.android.ui.extension.show
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.entrance.EntranceAction
import tanks.client.lobby.redux.home.EULAActions
import tanks.client.lobby.redux.settings.DeveloperSettingsAction

/**
 * The mapper lambda rebuilds State from store.state.settings.developerSettings and ignores its
 * second parameter.
 */
class DeveloperSettingsFragment : AbstractSettingsFragment<DeveloperSettingsFragment.State>({ store, _ ->
    State(
            language = store.state.settings.developerSettings.language,
            isPretendAsChina = store.state.settings.developerSettings.isPretendAsChina,
            textureCompressionType = store.state.settings.developerSettings.textureCompressionType
    )
}) {
    // A null language or texture type means no override is stored, and onCreateView falls back to
    // "SYSTEM" or to the type detected through GL.
    data class State(
            val language: Lang?,
            val isPretendAsChina: Boolean,
            val textureCompressionType: TextureCompressionType?
    ) : RState

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.settings_developer, container, false)

        view.findViewById<View>(R.id.language).show()
        val languages = view.findViewById<Spinner>(R.id.languages)
        // Position 0 holds "SYSTEM", so each Lang sits one position after its place in
        // Lang.values(). With three Lang values, for example, the list has four items.
        val items = (listOf("SYSTEM") + Lang.values().map { it.name })
        languages.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, items)
        // A null language selects position 0, the "SYSTEM" entry.
        languages.setSelection(state.language?.let { items.indexOf(it.name) } ?: 0)
        languages.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // The dispatched value is the displayed string, so choosing the first entry sends
                // the text "SYSTEM" rather than a Lang.
                val language = parent.adapter.getItem(position).toString()
                store.dispatch(DeveloperSettingsAction.SetDeveloperSettings(language = language))
            }

            override fun onNothingSelected(parent: AdapterView<*>?) = Unit
        }

        val textureCompression = view.findViewById<Spinner>(R.id.textureCompressionType)
        textureCompression.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, TextureCompressionType.values())
        // Without a stored override, the spinner shows the type that GLCapabilities reports for
        // the device.
        val selectedType = state.textureCompressionType ?: GLCapabilities.getTextureCompressionType()
        textureCompression.setSelection(TextureCompressionType.values().indexOf(selectedType))

        textureCompression.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // The cast holds because the adapter was filled only with TextureCompressionType
                // values.
                val compressionType = parent.adapter.getItem(position) as TextureCompressionType
                store.dispatch(DeveloperSettingsAction.SetDeveloperSettings(textureCompressionType = compressionType))
            }

            override fun onNothingSelected(parent: AdapterView<*>?) = Unit
        }

        view.findViewById<View>(R.id.pretend_as_china).show()
        // The switch starts from the stored flag, and each toggle dispatches the new checked
        // state.
        view.findViewById<SwitchCompat>(R.id.is_pretend_as_china).initSwitch(state.isPretendAsChina) { _, isChecked ->
            store.dispatch(DeveloperSettingsAction.SetDeveloperSettings(isPretendAsChina = isChecked))
        }

        // Both actions are dispatched before doRestart so they reach the store before the
        // application restarts.
        view.findViewById<View>(R.id.reset_eula).setOnClickListener {
            store.dispatch(EULAActions.Reset)
            store.dispatch(EntranceAction.Logout)
            ApplicationRestartUtils.doRestart()
        }

        view.findViewById<View>(R.id.show_test_push).apply {
            setOnClickListener {
                // The current time, truncated to Int, serves as the notification id, the channel
                // and type suffix, and the PendingIntent request code. Each press therefore makes
                // its own channel and notification, and the truncation can produce negative ids.
                val messageId = currentTimeMillis().toInt()
                val channelId = createChannel("channel_$messageId")
                val messageType = "type_$messageId"
                val notification = NotificationCompat.Builder(requireContext(), channelId)
                        .setSmallIcon(R.drawable.ic_push_notification)
                        .setContentTitle("title")
                        .setContentText("body")
                        .setAutoCancel(true)
                        .setOnlyAlertOnce(true)
                        .setContentIntent(getLaunchIntent(channelId, messageId, messageType))
                NotificationManagerCompat.from(requireContext()).notify(messageId, notification.build())
            }
        }

        return view
    }

    /**
     * @return channelId
     */
    private fun createChannel(channelName: String): String {
        // Notification channels exist only from API 26. Below that, the name is returned unchanged
        // and NotificationCompat does not use the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The name doubles as both the channel id and its visible label, so every press
            // registers a distinct channel.
            val channel = NotificationChannel(channelName, channelName, NotificationManager.IMPORTANCE_DEFAULT)

            val notificationManager = requireContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
            return channel.id
        }
        return channelName
    }

    private fun getLaunchIntent(channelId: String, messageId: Int?, messageType: String?): PendingIntent {
        val activity = requireActivity()
        val context: Context = requireContext()
        val resultIntent = Intent(context, activity.javaClass).apply {
            // REORDER_TO_FRONT brings an existing instance of the activity forward, and SINGLE_TOP
            // delivers the intent to it when it is already on top instead of starting a copy.
            this.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_SINGLE_TOP
            putExtra("com.obraro.mobile.channel", channelId)
            messageId?.let { putExtra("com.obraro.mobile.messageId", it) }
            messageType?.let { putExtra("com.obraro.mobile.messageType", it) }
        }
        // Using messageId as the request code keeps the PendingIntents from different presses
        // apart. ONE_SHOT lets each intent fire only once, and IMMUTABLE stops senders from
        // altering its extras.
        return PendingIntent.getActivity(
                context,
                messageId ?: 0,
                resultIntent,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )
    }
}
