/*
 * Shows the first stage of the rank-up dialog: the store supplies the user's rank, rank name and
 * premium flag, and onChange pushes them into the views. The fragment inflates its own layout plus
 * two layouts into the activity's fullscreen front and back containers. It hides the effect views
 * and plays a timed intro. Once the rank icon settles, a tap plays an exit animation, then clears
 * the shared containers and swaps in the part-2 fragment. Every started animator set is kept so
 * onPause can cancel it.
 */
package tanks.client.html5.mobile.lobby.components.dialog.types

import android.animation.Animator
import android.animation.AnimatorSet
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.minofen.redux.RState
import tanks.client.android.ui.animation.AnimatorHelper
import tanks.client.android.ui.extension.inflate
import tanks.client.android.ui.resource.RanksBitmaps
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.ranks.getRankName

/**
 * The image comes from normalizedRank, while the displayed name is looked up from the raw rank in
 * rankNames.
 */
class RankUpDialogPart1Congratulation : ConnectedFragment<RankUpDialogPart1Congratulation.State>({ store, _ ->
    State(
        rank = store.state.user.normalizedRank,
        rankName = getRankName(store.state.user.rank, store.state.user.rankNames),
        hasPremium = store.state.user.hasPremium
    )
}) {

    // These containers belong to the activity, not to this fragment's view, so anything inflated
    // into them stays until cleanUpContentContainers removes it.
    private val fullScreenContentFront: ViewGroup by lazy {
        requireActivity().findViewById<ViewGroup>(R.id.dialog_fullscreen_content_front)
    }

    private val fullScreenContentBack: ViewGroup by lazy {
        requireActivity().findViewById<ViewGroup>(R.id.dialog_fullscreen_content_back)
    }

    private val rankContainer: ViewGroup by lazyView(R.id.rankup_container)
    private val rankImage: ImageView by lazyView(R.id.rank)
    private val premiumBackgroundImage: ImageView by lazyView(R.id.premium_bg)
    private val rankIcon: FrameLayout by lazyView(R.id.rank_icon)
    private val rankBg: ImageView by lazyView(R.id.rankup_rank_bg)
    private val rankName: TextView by lazyView(R.id.rank_name)

    // The rainbow, circle and ray views live in the fullscreen layouts, so they can only be found
    // after onCreateView has inflated those layouts; they must not be read earlier.
    private val rainbowEffectImage: ImageView by lazy {
        fullScreenContentFront.findViewById<ImageView>(R.id.rankup_rainbow_effect)
    }
    private val circleEffectImage: ImageView by lazy {
        fullScreenContentFront.findViewById<ImageView>(R.id.rankup_circle_effect)
    }
    private val rayEffectImage: ImageView by lazy {
        fullScreenContentBack.findViewById<ImageView>(R.id.rankup_ray_effect)
    }
    // Unlike the three effects above, the particle effect is part of the fragment's own layout.
    private val particleEffectImage: ImageView by lazyView(R.id.rankup_particle_effect)

    // Each started AnimatorSet is added here so onPause can cancel it.
    private val animations = mutableListOf<Animator>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.rankup_dialog_part_1, container, false)
        // The fullscreen layouts are inflated into the shared containers here, which is what makes
        // the effect lookups above resolvable.
        fullScreenContentFront.inflate(R.layout.rankup_dialog_fullscreen_front_part_1)
        fullScreenContentBack.inflate(R.layout.rankup_dialog_fullscreen_back_part_1)
        return view
    }

    // Runs both before moving to part 2 and in onDestroyView, so the shared containers do not keep
    // this dialog's effects.
    private fun cleanUpContentContainers() {
        fullScreenContentFront.removeAllViews()
        fullScreenContentBack.removeAllViews()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fullScreenContentFront.visibility = View.VISIBLE
        fullScreenContentBack.visibility = View.VISIBLE
        // Every view that later fades in starts at alpha 0, otherwise it would show at full
        // opacity during the start delays.
        rankIcon.alpha = 0f
        rainbowEffectImage.alpha = 0f
        circleEffectImage.alpha = 0f
        rayEffectImage.alpha = 0f
        particleEffectImage.alpha = 0f
        rankName.alpha = 0f
        showAnimation()
    }

    override fun onChange(state: State, oldState: State?) {
        // The premium background is only ever made visible here, never hidden again.
        if (state.hasPremium) {
            premiumBackgroundImage.visibility = View.VISIBLE
        }
        rankName.text = state.rankName
        rankImage.setImageResource(RanksBitmaps.getVeryBigRankResource(state.rank))
    }

    private fun showAnimation() {
        // With the outer 500 ms delay, the icon scales 3 to 2 from 500 to 1500 ms, then 2 to 1
        // until 1800 ms. The ray rotation is infinite, so the outer set never ends. That is why
        // the tap handler hangs on this inner set's end.
        val set = AnimatorSet().apply {
            playSequentially(
                AnimatorHelper.createScaleAnimator(rankIcon, duration = 1000L, from = 3f, to = 2f),
                AnimatorHelper.createScaleAnimator(rankIcon, duration = 300L, from = 2f, to = 1f, interpolator = DecelerateInterpolator(2f))
            )
            // The dialog becomes clickable once the rank icon has settled
            addListener(AnimatorHelper.AnimatorEndListener {
                view?.setOnClickListener {
                    hideAnimation()
                }
            })
        }
        // Starts at 1600 ms: a 200 ms fade-in, a 1 to 5 scale over 1000 ms, and a fade-out from
        // 400 to 1200 ms into the set.
        val set1 = AnimatorSet().apply {
            playTogether(
                AnimatorHelper.createAlphaAnimator(rainbowEffectImage, duration = 200L, from = 0f, to = 1f),
                AnimatorHelper.createScaleAnimator(rainbowEffectImage, duration = 1000L, from = 1f, to = 5f, interpolator = DecelerateInterpolator(2f)),
                AnimatorHelper.createAlphaAnimator(rainbowEffectImage, duration = 800L, startDelay = 400L, from = 1f, to = 0f)
            )
            startDelay = 1100L
        }
        // Starts at 1800 ms, with the same pattern stretched: a 1500 ms scale and a fade-out from
        // 700 to 1700 ms.
        val set2 = AnimatorSet().apply {
            playTogether(
                AnimatorHelper.createAlphaAnimator(circleEffectImage, duration = 200L, from = 0f, to = 1f),
                AnimatorHelper.createScaleAnimator(circleEffectImage, duration = 1500L, from = 1f, to = 5f, interpolator = DecelerateInterpolator(2f)),
                AnimatorHelper.createAlphaAnimator(circleEffectImage, duration = 1000L, startDelay = 700L, from = 1f, to = 0f)
            )
            startDelay = 1300L
        }
        val set3 = AnimatorSet().apply {
            playTogether(
                AnimatorHelper.createInfiniteRotationAnimator(rayEffectImage, duration = 30000L),
                AnimatorHelper.createAlphaAnimator(rayEffectImage, duration = 200L, from = 0f, to = 1f)
            )
            startDelay = 1100L
        }
        // Starts at 1700 ms. It flashes the particles in over 100 ms and out from 100 to 700 ms,
        // and fades in the rank name over 400 ms.
        val set4 = AnimatorSet().apply {
            playTogether(
                AnimatorHelper.createAlphaAnimator(particleEffectImage, duration = 100L, from = 0f, to = 1f),
                AnimatorHelper.createScaleAnimator(particleEffectImage, duration = 700L, from = 0.5f, to = 0.7f, interpolator = DecelerateInterpolator(2f)),
                AnimatorHelper.createAlphaAnimator(particleEffectImage, 600L, 1f, 0f, DecelerateInterpolator(2f), 100L),
                AnimatorHelper.createAlphaAnimator(rankName, duration = 400L, from = 0f, to = 1f)
            )
            startDelay = 1200L
        }

        val animatorSet = AnimatorSet().apply {
            playTogether(
                AnimatorHelper.createAlphaAnimator(rankIcon, duration = 400L, startDelay = 100L, from = 0f, to = 1f),
                set,
                set1,
                set2,
                set4,
                set3
            )
            startDelay = 500L
        }
        animatorSet.start()
        animations.add(animatorSet)
    }

    private fun hideAnimation() {
        // The listener is cleared first so repeated taps cannot start the exit more than once.
        view?.setOnClickListener(null)
        AnimatorSet().apply {
            playTogether(
                AnimatorHelper.createScaleAnimator(rankImage, 300L, 1f, 1.5f, DecelerateInterpolator(2f)),
                AnimatorHelper.createAlphaAnimator(rankImage, 300L, 1f, 0f),
                AnimatorHelper.createScaleAnimator(rayEffectImage, 300L, 1f, 1.5f, DecelerateInterpolator(2f)),
                AnimatorHelper.createAlphaAnimator(rayEffectImage, 300L, 1f, 0f),
                AnimatorHelper.createScaleAnimator(rankBg, 300L, 1f, 1.5f, DecelerateInterpolator(2f)),
                AnimatorHelper.createAlphaAnimator(rankBg, 300L, 1f, 0f),

                AnimatorHelper.createAlphaAnimator(rankName, 300L, 1f, 0f),
                AnimatorHelper.createAlphaAnimator(rankContainer, 200L, 1f, 0f, startDelay = 300L)
            )
            // The change to part 2 is made only after the 500 ms exit (the container fade ends at
            // 300 + 200 ms).
            addListener(AnimatorHelper.AnimatorEndListener {
                showRankUpDialogPart2()
            })
            start()
            animations.add(this)
        }
    }

    private fun showRankUpDialogPart2() {
        cleanUpContentContainers()
        // If the fragment is no longer attached, fragmentManager is null and no replacement takes
        // place.
        fragmentManager?.beginTransaction()?.replace(R.id.content, RankUpDialogPart2NewAvailableGarageItems())?.commit()
    }

    override fun onPause() {
        super.onPause()
        // This also stops the endless ray rotation, which would otherwise keep running.
        animations.forEach { it.cancel() }
    }

    override fun onDestroyView() {
        cleanUpContentContainers()
        super.onDestroyView()
    }

    data class State(
        val rank: Int,
        val rankName: String,
        val hasPremium: Boolean
    ): RState
}
