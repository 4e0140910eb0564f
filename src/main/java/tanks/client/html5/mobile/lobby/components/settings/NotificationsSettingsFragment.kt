/*
 * Binds the notification settings screen to the store: one master switch plus one switch per push
 * notification type. The state selector copies the enabled flag and the set of disabled types from
 * the store. Each type switch starts checked when its type is absent from the disabled set, and
 * toggling it dispatches a type-state action. onChange then syncs any change in the disabled set
 * to the server and shows either the master switch or the per-type switches.
 */
package tanks.client.html5.mobile.lobby.components.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import alternativa.utils.FirebaseTopicMessaging
import com.minofen.redux.RState
import projects.tanks.multiplatform.commons.models.pushnotification.PushNotificationTypeEnum
import tanks.client.android.ui.extension.visibleOrGone
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.settings.NotificationsSettingsActions

class NotificationsSettingsFragment : AbstractSettingsFragment<NotificationsSettingsFragment.State>({ store, _ ->
    store.state.settings.notificationsSettings.let { notificationsSettings ->
        State(notificationsSettings.isNotificationsEnable, notificationsSettings.disabledNotificationTypes)
    }
}) {

    // Each container/switch pair is fetched lazily by id through lazyView. The containers are
    // shown or hidden as whole rows in onChange.
    private val enableNotificationsContainer by lazyView<View>(R.id.settings_notifications_enabled_container)
    private val enableNotificationsSwitch by lazyView<SwitchCompat>(R.id.settings_notifications_enabled)
    private val topicNotificationsContainer by lazyView<View>(R.id.settings_notifications_topic_container)
    private val topicNotificationsSwitch by lazyView<SwitchCompat>(R.id.settings_notifications_topic_switch)
    private val upgradesNotificationsContainer by lazyView<View>(R.id.settings_notifications_upgrades_container)
    private val upgradesNotificationsSwitch by lazyView<SwitchCompat>(R.id.settings_notifications_upgrades_switch)
    private val premiumNotificationsContainer by lazyView<View>(R.id.settings_notifications_premium_container)
    private val premiumNotificationsSwitch by lazyView<SwitchCompat>(R.id.settings_notifications_premium_switch)
    private val retentionNotificationsContainer by lazyView<View>(R.id.settings_notifications_retention_container)
    private val retentionNotificationsSwitch by lazyView<SwitchCompat>(R.id.settings_notifications_retention_switch)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.settings_notifications, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The callback ignores the new checked value and always dispatches true. Its container is
        // only visible while notifications are off, so this switch can only turn them on.
        initSwitch(enableNotificationsSwitch, state.isNotificationsEnabled) { _, _ ->
            store.dispatch(NotificationsSettingsActions.SetNotificationsState(true))
        }
        // Besides updating the store, this switch subscribes to or unsubscribes from topic
        // messaging with the same value.
        configureSwitch(topicNotificationsSwitch, PushNotificationTypeEnum.TOPIC) {
            if (it) FirebaseTopicMessaging.subscribe() else FirebaseTopicMessaging.unsubscribe()
        }
        configureSwitch(upgradesNotificationsSwitch, PushNotificationTypeEnum.FINISH_UPGRADE)
        // This switch is keyed to PREMIUM_EXPIRATION for its initial state, but it also dispatches
        // PREMIUM_END with the same value, so both types follow this one switch.
        configureSwitch(premiumNotificationsSwitch, PushNotificationTypeEnum.PREMIUM_EXPIRATION) {
            store.dispatch(NotificationsSettingsActions.SetNotificationsTypeState(PushNotificationTypeEnum.PREMIUM_END, it))
        }
        configureSwitch(retentionNotificationsSwitch, PushNotificationTypeEnum.RETENTION)
        // The base class's onViewCreated runs only after every switch has its initial state and
        // listener.
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onChange(state: State, oldState: State?) {
        // Skipped on the first call, when oldState is null. After that, only a change in the
        // disabled-type set is pushed to the server; changes to the enabled flag alone are not.
        if (oldState != null && state.disabledNotificationTypes != oldState.disabledNotificationTypes) {
            store.dispatch(NotificationsSettingsActions.UpdateServerState)
        }

        // The master switch row and the four type rows are mutually exclusive. For example, when
        // isNotificationsEnabled is false, only the master switch row is visible.
        enableNotificationsContainer.visibleOrGone(!state.isNotificationsEnabled)
        topicNotificationsContainer.visibleOrGone(state.isNotificationsEnabled)
        upgradesNotificationsContainer.visibleOrGone(state.isNotificationsEnabled)
        premiumNotificationsContainer.visibleOrGone(state.isNotificationsEnabled)
        retentionNotificationsContainer.visibleOrGone(state.isNotificationsEnabled)
    }

    private fun configureSwitch(
        compat: SwitchCompat,
        messageType: PushNotificationTypeEnum,
        additionalAction: ((Boolean) -> Unit)? = null
    ) {
        // The switch starts checked when its type is not in the disabled set. On a change, the
        // store action is dispatched first, then the optional extra action runs with the same
        // enabled value.
        initSwitch(compat, !state.disabledNotificationTypes.contains(messageType)) { _, enabled ->
            store.dispatch(NotificationsSettingsActions.SetNotificationsTypeState(messageType, enabled))
            additionalAction?.invoke(enabled)
        }
    }

    data class State(
        val isNotificationsEnabled: Boolean,
        val disabledNotificationTypes: Set<PushNotificationTypeEnum>
    ) : RState
}
