/*
 * Shows a follow-up dialog after a rating of 4 or 5 and animates stars for that rating. When the
 * view is created, the fragment fixes the dialog block's size and dispatches a Configure action
 * with the title already in the standard dialog state. It then dispatches Show for APP_RATING and
 * inflates and animates a star layout chosen by the rating read from the store. Pressing the
 * second button opens the app's store page through openPlayMarketAppRating. Only the 5-star
 * animator is kept in starAnimator, which onDestroyView cancels.
 */
package tanks.client.html5.mobile.lobby.components.dialog.types

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService
import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.BounceInterpolator
import android.view.animation.DecelerateInterpolator
import com.minofen.redux.RState
import tanks.client.android.ui.animation.AnimatorHelper
import tanks.client.android.ui.extension.inflate
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.dialog.StandardDialogActions
import tanks.client.lobby.redux.dialog.StandardDialogButton
import tanks.client.lobby.redux.home.AppRatingActions

/**
 * The selector maps store state to State holding only the rating, but onChange is empty, so later
 * rating changes redraw nothing.
 */
class AppRatingGoodResultDialog : ConnectedFragment<AppRatingGoodResultDialog.State>({ store, _ ->
  State(store.state.appRatingState.appRating)
}) {

  override fun onChange(state: State, oldState: State?) {
  }

  private val localeService by ServiceDelegate<LocalizationService>()

  // Set only by showAnimation5star; the 4-star animation is started without being stored, so
  // onDestroyView has nothing of it to cancel.
  private var starAnimator: Animator? = null

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    return inflater.inflate(R.layout.app_rating_good_result_dialog, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Mutates the existing layout params in place; getDimension returns a float pixel size, which
    // toInt truncates.
    view.findViewById<ViewGroup>(R.id.dialog_block).layoutParams.also {
      it.height = resources.getDimension(R.dimen.dp297).toInt()
      it.width = resources.getDimension(R.dimen.dp480).toInt()
    }
    // The title is reused from whatever the standard dialog state already holds.
    val state = store.state.standardDialogState

    val configureDialog = StandardDialogActions.Configure(
      title = state.title,
      isCloseButtonShow = true,
      textOnButtons = mapOf(
        StandardDialogButton.FIRST to localeService.getText(R.string.app_rating_good_result_later),
        StandardDialogButton.SECOND to localeService.getText(R.string.app_rating_good_result_rate_app),
      ),
      textStyleOnButtons = mapOf(
        StandardDialogButton.SECOND to R.style.gold_text_corner_button,
      ),
      onClickListener = { button, _ ->
        store.dispatch(AppRatingActions.AppRatingDialogShown)
        when (button) {
          StandardDialogButton.SECOND -> {
            openPlayMarketAppRating(requireContext())
          }
          else -> {
          }
        }
      }
    )
    // Configure is dispatched before Show, so the store already holds these texts, styles and
    // listener when APP_RATING is shown.
    store.dispatch(configureDialog)
    store.dispatch(DialogActions.Show(DialogType.APP_RATING))

    showAnimation(view)
  }

  private fun showAnimation(view: View) {
    val container = view.findViewById<ViewGroup>(R.id.app_rating_container)
    // Only ratings 5 and 4 inflate a star layout; any other value inflates nothing and starts no
    // animation.
    when (store.state.appRatingState.appRating) {
      5 -> showAnimation5star(container.inflate(R.layout.app_rating_5star))
      4 -> showAnimation4star(container.inflate(R.layout.app_rating_4star))
    }
  }

  private fun showAnimation4star(view: View) {
    val rating1 = view.findViewById<View>(R.id.app_rating_1nd_star)
    val rating2 = view.findViewById<View>(R.id.app_rating_2nd_star)
    // Two stars start 0 ms and 200 ms after start.
    AnimatorHelper.playTogether(
      createStarAnimator(rating1, 0),
      createStarAnimator(rating2, 1),
    ).start()
  }

  private fun showAnimation5star(view: View) {
    val rating1 = view.findViewById<View>(R.id.app_rating_1nd_star)
    val rating2 = view.findViewById<View>(R.id.app_rating_2nd_star)
    val rating3 = view.findViewById<View>(R.id.app_rating_3nd_star)
    // The three stars start at 0, 200 and 400 ms, while the first star's flash and particle
    // effects run in the same set from the start.
    starAnimator = AnimatorHelper.playTogether(
      createStarAnimator(rating1, 0),
      createStarAnimator(rating2, 1),
      createStarAnimator(rating3, 2),
      createStar1BackAnimator(view)
    ).also { it.start() }
  }

  // The flash view bounces, rotates and fades in after 300 ms; the particle view bounces, fades in
  // after 300 ms, scales, then fades out after 600 ms, so the alpha steps run in order of their
  // start delays.
  private fun createStar1BackAnimator(view: View): Animator {
    val rotation = view.findViewById<View>(R.id.app_rating_1nd_star_flash)
    val particle = view.findViewById<View>(R.id.app_rating_1nd_star_particle)
    return AnimatorHelper.playTogether(
      *arrayOf(
        createBounceAnimator(rotation),
        AnimatorHelper.createInfiniteRotationAnimator(rotation,40000,),
        AnimatorHelper.createAlphaAnimator(rotation, 300, 0.0f,1.0f, startDelay = 300),

        createBounceAnimator(particle),
        AnimatorHelper.createAlphaAnimator(particle, 300, 0.0f,1.0f, startDelay = 300),
        AnimatorHelper.createScaleAnimator(particle, 400, 0.8f,0.9f,DecelerateInterpolator(2f),400,),
        AnimatorHelper.createAlphaAnimator(particle, 300, 1.0f,0.0f, startDelay = 600),
      )
    )
  }

  // Each star fades in, then bounces; its start delay is 200 ms times the index, so index 2 waits
  // 400 ms.
  private fun createStarAnimator(view: View, star: Int): Animator {
    return AnimatorHelper.playSequentially(
      AnimatorHelper.createAlphaAnimator(view, 300,0.0f, 1.0f),
      createBounceAnimator(view),
    ).apply { this.startDelay = 200L * star }
  }

  // Translation goes from 0 to dp14 over 800 ms, so with BounceInterpolator the view drops and
  // bounces to rest dp14 below its layout position.
  private fun createBounceAnimator(view: View): Animator {
    return ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0f, resources.getDimension(R.dimen.dp14))
      .apply {
        interpolator = BounceInterpolator()
        duration = 800
      }
  }

  override fun onDestroyView() {
    // Cancelled before super.onDestroyView so the animator stops acting on the views being torn
    // down; the reference is then dropped.
    starAnimator?.cancel()
    starAnimator = null
    super.onDestroyView()
  }

  // Queries the activities that accept the market URI and targets the first one from the
  // com.android.vending package explicitly; if none matches, it opens the https details page
  // instead. UserSwitchedToMarket is dispatched on both paths.
  private fun openPlayMarketAppRating(context: Context) {
    val packageName = context.packageName
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
    var rateApp = false
    val packageManager = context.packageManager
    val resInfos = packageManager.queryIntentActivities(intent, 0);
    for (resInfo in resInfos) {
      val packageName = resInfo.activityInfo.applicationInfo.packageName
      if (packageName == "com.android.vending") {
        val activityInfo = resInfo.activityInfo
        val componentName = ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
        // These flags start the store activity in its own task and clear activities above it
        // there.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.component = componentName
        context.startActivity(intent)
        rateApp = true
        break
      }
    }

    // Reached when no resolved activity belongs to com.android.vending, including an empty query
    // result.
    if (!rateApp) {
      context.startActivity(
        Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
      )
    }
    store.dispatch(AppRatingActions.UserSwitchedToMarket)
  }

  data class State(val appRating: Int) : RState
}
