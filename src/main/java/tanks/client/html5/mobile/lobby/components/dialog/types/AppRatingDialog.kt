/*
 * Shows a five-star app rating dialog inside the shared dialog container and reacts to the
 * player's choice. onCreateView resizes the host dialog block, inflates a header into the dialog
 * root, configures the standard dialog's click handler and dispatches a show action before
 * inflating its own layout. Tapping a star button disables every button and plays a staggered
 * animation for that star and all before it. When the animation ends, it stores the rating and
 * swaps in a good or bad result dialog.
 */
package tanks.client.html5.mobile.lobby.components.dialog.types

import android.animation.Animator
import android.animation.AnimatorSet
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import com.minofen.redux.RState

import java.util.Random

import tanks.client.android.ui.animation.AnimatorHelper
import tanks.client.android.ui.extension.inflate
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.dialog.StandardDialogActions
import tanks.client.lobby.redux.home.AppRatingActions

/**
 * State is a field-less object, so the mapper always returns the same value and onChange has
 * nothing to react to.
 */
class AppRatingDialog : ConnectedFragment<AppRatingDialog.State>({ _, _ ->
    State
}) {
  object State : RState

  private lateinit var dialogHeader: View

  // The four star lists share one order, so index i in each refers to the same star. They read
  // view!! and must only be touched once onCreateView has returned a view.
  private val rateButtons by lazy {
    listOf<View>(
        view!!.findViewById(R.id.app_rating_star_button1),
        view!!.findViewById(R.id.app_rating_star_button2),
        view!!.findViewById(R.id.app_rating_star_button3),
        view!!.findViewById(R.id.app_rating_star_button4),
        view!!.findViewById(R.id.app_rating_star_button5)
    )
  }

  private val rateStars by lazy {
    listOf<View>(
        view!!.findViewById(R.id.app_rating_star1),
        view!!.findViewById(R.id.app_rating_star2),
        view!!.findViewById(R.id.app_rating_star3),
        view!!.findViewById(R.id.app_rating_star4),
        view!!.findViewById(R.id.app_rating_star5)
    )
  }

  private val rateStarsFlash by lazy {
    listOf<View>(
        view!!.findViewById(R.id.app_rating_star_flash1),
        view!!.findViewById(R.id.app_rating_star_flash2),
        view!!.findViewById(R.id.app_rating_star_flash3),
        view!!.findViewById(R.id.app_rating_star_flash4),
        view!!.findViewById(R.id.app_rating_star_flash5)
    )
  }

  private val rateStarsParticle by lazy {
    listOf<View>(
        view!!.findViewById(R.id.app_rating_star_particle1),
        view!!.findViewById(R.id.app_rating_star_particle2),
        view!!.findViewById(R.id.app_rating_star_particle3),
        view!!.findViewById(R.id.app_rating_star_particle4),
        view!!.findViewById(R.id.app_rating_star_particle5)
    )
  }
  // Looked up on the activity rather than this fragment's view, because the header lives in the
  // shared dialog container.
  private val dialogRoot: ViewGroup by lazy { lifecycleActivity!!.findViewById<ViewGroup>(R.id.dialog) }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    // Настраиваем внешний вид диалога

    val dialogBlock = lifecycleActivity!!.findViewById<ViewGroup>(R.id.dialog_block)

    dialogBlock.layoutParams.height = resources.getDimension(R.dimen.dp207).toInt()
    dialogBlock.layoutParams.width = resources.getDimension(R.dimen.dp480).toInt()

    // The header is added to the shared container, not to this fragment's layout, so it has to be
    // removed explicitly on both exit paths below.
    dialogHeader = dialogRoot.inflate(R.layout.app_rating_dialog_header)

    // The configured click handler marks the dialog as shown and removes the header, the same
    // cleanup the rating path does after its animation.
    store.dispatch(StandardDialogActions.Configure(
        onClickListener = { _, _ ->
          //скрываем заголовок из дыалогового окна

          store.dispatch(AppRatingActions.AppRatingDialogShown)
          dialogRoot.removeView(dialogHeader)
        })
    )

    store.dispatch(DialogActions.Show(DialogType.APP_RATING))

    return inflater.inflate(R.layout.app_rating_dialog, container, false)
  }


  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    rateButtons.forEachIndexed { index, button -> button.setOnClickListener { rateApp(index) } }
  }

  override fun onChange(state: State, oldState: State?) {
  }

  private fun rateApp(index: Int) {
    // Disabling all buttons stops a second tap from starting another animation and committing a
    // second result fragment.
    rateButtons.forEach {
      it.isClickable = false
    }

    val animator = AnimatorHelper.playSequentially(
        AnimatorSet().apply {
          // Tapping the third button (index 2) animates stars 0, 1 and 2 together, each held back
          // by its own start delay.
          playTogether((0..index).map { createStarAnimation(it) })
        },
        AnimatorHelper.createAlphaAnimator(rateStars[0], 400, 1f, 1f))

    animator.addListener(AnimatorHelper.AnimatorEndListener {
      // Converts the zero-based index to a 1..5 rating.
      store.dispatch(AppRatingActions.SetAppRating(index + 1))
      dialogRoot.removeView(dialogHeader)
      // The fragment may have been detached while the animation ran, and fragmentManager would
      // then be unusable.
      if (isAdded) {
        // Index 3 or 4 (four or five stars) leads to the good result dialog; one to three stars
        // lead to the bad one.
        val fragment: ConnectedFragment<*> = if (index >= 3) AppRatingGoodResultDialog() else AppRatingBadResultDialog()
        fragmentManager?.beginTransaction()?.replace(R.id.content, fragment)?.commit()
      }
    })
    animator.start()

  }

  private fun createStarAnimation(index: Int): Animator {

    // Each flash gets a random rotation between 0 and 180 degrees so repeated flashes do not look
    // identical.
    rateStarsFlash[index].rotation = Random().nextFloat() * 180

    val animator = with(AnimatorHelper) {
      // Each star runs 700 ms: a 150 ms fade-in, 150 ms growth to 1.1, then a 400 ms phase where
      // it shrinks back while flash and particle fade in, grow and fade out after a 200 ms delay.
      playSequentially(
          createAlphaAnimator(rateStars[index], 150, 0f, 1f),
          createScaleAnimator(rateStars[index], 150, 1f, 1.1f),
          playTogether(
              //звездная пыль
              createScaleAnimator(rateStars[index], 150, 1.1f, 1f),
              createAlphaAnimator(rateStarsFlash[index], 100, 0f, 1f, DecelerateInterpolator(2f)),
              createScaleAnimator(rateStarsFlash[index], 400, 0.8f, 0.9f, DecelerateInterpolator(2f)),
              //звездная пыль перед звездой
              createAlphaAnimator(rateStarsParticle[index], 100, 0f, 1f, DecelerateInterpolator(2f)),
              createScaleAnimator(rateStarsParticle[index], 400, 0.8f, 0.9f, DecelerateInterpolator(2f)),
              createAlphaAnimator(rateStarsFlash[index], 200, 1f, 0f, AccelerateInterpolator(2f), 200),
              createAlphaAnimator(rateStarsParticle[index], 200, 1f, 0f, AccelerateInterpolator(2f), 200)
          )
      )
    }
    // Stars animate one after another
    animator.startDelay = index * 100L
    // With the 100 ms per-index delay, the fifth star ends at 400 + 700 = 1100 ms, before the 400
    // ms pause.
    return animator
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }
}
