/*
 * Shows the first notification held in the redux store as a banner that slides down from above.
 * The banner has a message, a colored left border, optional yes and close buttons and an optional
 * countdown. Each state change with an item schedules an automatic removal on the UI handler,
 * binds the views and listeners, then plays the show animation. Every removal path plays the hide
 * animation first and only then dispatches RemoveNotification. The show and hide animators are
 * built once from the view's measured height and reused after that.
 */
package tanks.client.html5.mobile.lobby.components.notification

import alternativa.ServiceDelegate
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler
import alternativa.locale.TimeUnitService

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.minofen.redux.RState

import tanks.client.android.ui.animation.AnimatorHelper
import tanks.client.android.ui.components.CornerIconButton
import tanks.client.android.ui.components.ProgressTimerController
import tanks.client.android.ui.extension.hide
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.extension.visible
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.notification.Notification
import tanks.client.lobby.redux.notification.NotificationActions
import tanks.client.lobby.redux.notification.NotificationType

/**
 * The selector takes only the head of the store's notification list, or null when the list is
 * empty.
 */
class NotificationFragment : ConnectedFragment<NotificationFragment.State>({ store, _ ->
    NotificationFragment.State(store.state.notifications.notifications.firstOrNull())
}) {

    data class State(
        val notificationItem: Notification?
    ): RState

    private var showAnimator: Animator? = null
    private var hideAnimator: Animator? = null
    // Holds the pending auto-removal task so that a manual close can cancel it.
    private var scheduledRemoveItem: HandlerTask? = null
    private val SHOW_ANIMATION_DURATION: Long = 200
    private val HIDE_ANIMATION_DURATION: Long = 200
    private val uiHandler: PlatformHandler by ServiceDelegate<PlatformHandler>(PlatformHandler::class, "ui")
    private val timeUnitService: TimeUnitService by ServiceDelegate<TimeUnitService>(TimeUnitService::class, null)
    // The lifetime in milliseconds (10 s) used when an item has no timeInMs.
    private val defaultLifetimeNotification: Long = 10 * 1000
    private val messageView by lazyView<TextView>(R.id.notification_message)
    private val timerView by lazyView<TextView>(R.id.notification_timer)
    private val buttonYes by lazyView<CornerIconButton>(R.id.yes_button)
    private val buttonNo by lazyView<CornerIconButton>(R.id.no_button)
    private val leftBorder by lazyView<ImageView>(R.id.left_border)
    // Writes the formatted remaining milliseconds into timerView on each tick.
    private val timer = ProgressTimerController({
        timerView.text = (timeUnitService.formatTimeFromMillis(it))
    })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_notifications, container, false)
        // The view starts invisible and becomes visible only when showWithAnimation runs.
        view.visibility = View.INVISIBLE
        return view
    }

    override fun onChange(state: State, oldState: State?) {
        // The item left the state while the old state still had one, so the banner is hidden.
        if (state.notificationItem == null && oldState?.notificationItem != null) {
            removeItem {}
        }

        val item = state.notificationItem ?: return

        // Removes the notification automatically once its lifetime is over
        val task = HandlerTask{
            hideWithAnimation{
                store.dispatch(NotificationActions.RemoveNotification)
            }
        }

        // For example, timeInMs 5000 hides the banner after 5 s; a null timeInMs hides it after 10
        // s with no visible timer.
        uiHandler.postDelayed(task, item.timeInMs ?: defaultLifetimeNotification)

        scheduledRemoveItem = task

        messageView.text = item.text

        buttonNo.visible(item.buttonCloseListener != null)
        buttonYes.visible(item.buttonYesListener != null)
        timerView.visible(item.timeInMs != null)

        // Both NotificationType values are covered, so the when yields a color string without an
        // else branch.
        val borderColor = when(item.notificationType) {
            NotificationType.INFO -> "#b7ff79"
            NotificationType.WARNING -> "#ff0000"
        }

        // Tapping anywhere on the banner acts the same as the close button.
        view?.setOnClickListener {
            onClose(item)
        }

        leftBorder.setBackgroundColor(Color.parseColor(borderColor))
        buttonNo.setOnClickListener {
            onClose(item)
        }
        // Only the yes listener runs, after the hide animation ends; the close listener is not
        // called.
        buttonYes.setOnClickListener {
            removeItem {
                item.buttonYesListener?.invoke()
            }
        }

        item.timeInMs?.let {
            timer.startDown(it)
        }

        showWithAnimation()
    }

    private fun onClose(item: Notification) {
        removeItem {
            item.buttonCloseListener?.invoke()
        }
    }

    private fun removeItem(callback: () -> Unit) {
        // Cancels the auto-removal so the timeout cannot hide the banner or dispatch a second
        // time.
        if (scheduledRemoveItem != null) {
            uiHandler.removeTask(scheduledRemoveItem!!)
        }
        // The dispatch and the callback wait until the hide animation has ended.
        hideWithAnimation {
            store.dispatch(NotificationActions.RemoveNotification)
            callback.invoke()
        }
    }

    private fun showWithAnimation() {
        // Built on the first show, it slides from minus the measured height to 0 and is reused
        // after that, so the height is fixed at that moment.
        showAnimator = showAnimator ?: ObjectAnimator.ofFloat(view!!, View.TRANSLATION_Y, -view!!.measuredHeight.toFloat(), 0f).setDuration(
            SHOW_ANIMATION_DURATION
        )

        showAnimator!!.start()
        view?.show()
    }

    private fun hideWithAnimation(onHiddenTask: () -> Unit = {}) {
        hideAnimator = hideAnimator ?: ObjectAnimator.ofFloat(view!!, View.TRANSLATION_Y, 0f, -view!!.measuredHeight.toFloat()).setDuration(
            HIDE_ANIMATION_DURATION
        )

        // Clearing the old listeners means only the latest onHiddenTask runs when the animation
        // ends.
        hideAnimator!!.removeAllListeners()
        hideAnimator!!.addListener(AnimatorHelper.AnimatorEndOnlyListener{
            view?.hide()
            onHiddenTask.invoke()
        })
        hideAnimator!!.start()
    }


    override fun onDestroy() {
        // Stops the pending removal and both animations so none of them runs after the fragment is
        // destroyed.
        scheduledRemoveItem?.let { uiHandler.removeTask(it) }
        showAnimator?.cancel()
        hideAnimator?.cancel()
        super.onDestroy()
    }

    override fun onDestroyView() {
            super.onDestroyView()
    }
}
