/*
 * Hosts the in-battle HUD as an Android fragment driven by redux state. onCreateView inflates the
 * layout, routes touches to the shared input, hooks FPS counting to the tracer and adds any
 * enabled control-setting panels. Layout listeners copy the on-screen bounds of controls, the
 * viewport and the supplies row into BattleHudService after each layout pass. Every state change
 * goes through onChange, which adds child fragments, toggles control visibility, loads garage or
 * shop content and creates the GL surface once a renderer is published. framesCounter is shared:
 * the tracer listener is given it, and the FPS coroutine reads and resets it.
 */
package tanks.client.html5.mobile.hud

import alternativa.ServiceDelegate
import alternativa.engine3d.android.GLSurfaceViewRenderer
import alternativa.tanks.input.DeviceKey
import alternativa.tanks.services.hud.BattleHudService
import alternativa.tanks.services.hud.params.HudRectParams
import alternativa.utils.tracer.Tracer

import android.annotation.SuppressLint
import android.opengl.GLSurfaceView
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.minofen.redux.RState
import com.minofen.redux.model.ReduxToModelGateway

import java.util.concurrent.atomic.AtomicInteger

import kotlin.math.abs
import kotlin.reflect.KClass

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import projects.tanks.battlefield.hud.R
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalControlSettings
import projects.tanks.multiplatform.battleservice.BattleMode

import tanks.client.android.ui.components.ImageViewWrap
import tanks.client.android.ui.extension.hide
import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.extension.visible
import tanks.client.android.ui.extension.visibleOrGone
import tanks.client.html5.mobile.hud.battlestat.ARBattleStatFragment
import tanks.client.html5.mobile.hud.battlestat.DMBattleStatFragment
import tanks.client.html5.mobile.hud.battlestat.TARBattleStatFragment
import tanks.client.html5.mobile.hud.battlestat.TeamBattleStatFragment
import tanks.client.html5.mobile.hud.input.AndroidInput
import tanks.client.html5.mobile.hud.input.controls.PointerInputDispatcher
import tanks.client.html5.mobile.hud.input.controls.internalsettings.HorizontalCameraSettingFragment
import tanks.client.html5.mobile.hud.input.controls.internalsettings.ShootingSettingsFragment
import tanks.client.html5.mobile.hud.input.controls.internalsettings.TurretSettingsFragment
import tanks.client.html5.mobile.hud.menu.ScoreButtonController
import tanks.client.html5.mobile.hud.message.BattleTutorialFragment
import tanks.client.html5.mobile.hud.progress.BattleProgressARFragment
import tanks.client.html5.mobile.hud.progress.BattleProgressDMFragment
import tanks.client.html5.mobile.hud.progress.BattleProgressFragment
import tanks.client.html5.mobile.hud.progress.BattleProgressLimitARFragment
import tanks.client.html5.mobile.hud.progress.BattleProgressLimitDMFragment
import tanks.client.html5.mobile.hud.progress.BattleProgressTeamFragment
import tanks.client.html5.mobile.hud.utils.toStyle
import tanks.client.html5.mobile.lobby.components.garage.GarageFragment
import tanks.client.html5.mobile.lobby.components.lobby.FragmentDataLoader
import tanks.client.html5.mobile.lobby.components.shop.ShopFragment
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.BattleViewActions
import tanks.client.lobby.redux.battle.BattleViewElement
import tanks.client.lobby.redux.battle.BattleViewState
import tanks.client.lobby.redux.battle.DebugBattleLog
import tanks.client.lobby.redux.battle.TankState
import tanks.client.lobby.redux.battle.hud.BattlePauseActions
import tanks.client.lobby.redux.battle.hud.TeamRelation
import tanks.client.lobby.redux.battle.statistics.BattleStatisticsAction
import tanks.client.lobby.redux.garage.LoadGarageItemsRequest
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.navigation.ScreenId
import tanks.client.lobby.redux.section.BackgroundActions
import tanks.client.lobby.redux.settings.Settings
import tanks.client.lobby.redux.shop.InitShopBilling

/**
 * Fragment state is the State snapshot below; every HUD update is derived from it in onChange,
 * comparing with the previous snapshot to act only on transitions.
 */
class BattleFragment : ConnectedFragment<BattleFragment.State>(battleFragmentInitializer) {
    private val controlSettings: InternalControlSettings by ServiceDelegate(InternalControlSettings::class, null)
    private val battleHudService: BattleHudService by ServiceDelegate(BattleHudService::class, null)
    @Suppress("UNCHECKED_CAST")
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate(
            ReduxToModelGateway::class as KClass<ReduxToModelGateway<TOState>>, null)
    private val input: AndroidInput by ServiceDelegate(AndroidInput::class, null)
    /**
     * Given to FPSCalculator as the tracer listener's counter; updateFps reads and zeroes it in
     * one atomic getAndSet, so frames counted between the read and the reset are not lost.
     */
    val framesCounter = AtomicInteger(0)

    private val battleStatsBg: View by lazyView(R.id.battle_stats_bg)
    private val battleProgress: View by lazyView(R.id.battle_progress)

    private val leftShotButton: View by lazyView(R.id.left_shot_button)
    private val rightShotButton: View by lazyView(R.id.right_shot_button)
    private val manualShotButton: View by lazyView(R.id.manual_shot_button)
    private val weaponPlusButton: View by lazyView(R.id.weapon_plus_btn)
    private val weaponMinusButton: View by lazyView(R.id.weapon_minus_btn)
    private val scoreButton: View by lazyView(R.id.score_button)
    private val suppliesButton: View by lazyView(R.id.selectSupplyButton)
    private val suppliesLayout: View by lazyView(R.id.supplies_layout)
    private val ultimateButton: View by lazyView(R.id.btnUltimate)
    private val menuButton: View by lazyView(R.id.battle_menu_button)
    private val fpsView: TextView by lazyView(R.id.FPS)
    private val messageView: View by lazyView(R.id.battle_message)
    private val destroyLogView: View by lazyView(R.id.battle_destroy_log)
    private val dropFlagButton: ImageView by lazyView(R.id.drop_button)
    private val healthBar: View by lazyView(R.id.health_bar)
    private val weaponReloadBar: ProgressBar by lazyView(R.id.weapon_reload_bar)
    private val aimDot: View by lazyView(R.id.aim_dot)
    /**
     * Uptime in milliseconds of the previous FPS reading; it starts at 0, so the first reading is
     * averaged over the whole uptime.
     */
    private var lastFpsTimestamp: Long = 0
    /**
     * Stays null until a renderer appears in state; onResume and onPause forward to it only when
     * it is set.
     */
    private var battleView: GLSurfaceView? = null
    /**
     * Set once by setupShowInfoTable and used as its guard, so the stats fragment is never added
     * twice.
     */
    private var battleStatFragment: androidx.fragment.app.Fragment? = null
    private var scoreButtonController: ScoreButtonController? = null

    private lateinit var lobbyInBattleFragment: ConstraintLayout
    /**
     * Receives the garage or shop fragment once its data has loaded and shows it through
     * setInternalLobbyContent.
     */
    private val fragmentLoader = FragmentDataLoader(store, ::setInternalLobbyContent)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The theme is set before inflating so the HUD-size style applies to the views created
        // below.
        activity?.setTheme(state.settings.controlsSettings.hudSize.toStyle())
        gateway.dispatch(NavigationActions.ResetBackStack)
        gateway.dispatch(BackgroundActions.ResetBackground)
        gateway.dispatch(BattleViewActions.SetBattleAudioVolume(1f, 1000, 1000))
        val view = inflater.inflate(R.layout.battle_fragment, container, false)
        // Raw touches on this overlay view go to the shared AndroidInput through
        // PointerInputDispatcher rather than to individual buttons.
        val pointerEventsSource = view.findViewById<View>(R.id.pointer_events_source)
        pointerEventsSource.setOnTouchListener(PointerInputDispatcher(input))
        insertSettingControls()
        initPerformanceIndicators()
        BattleLoaderWatchdog.battleLoaded()
        lobbyInBattleFragment = view.findViewById(R.id.lobby_in_battle_fragment)
        // The lobby overlay starts hidden; onChange shows it only while the current screen is
        // outside the battle.
        lobbyInBattleFragment.nonDisplay()
        view.findViewById<ImageViewWrap>(R.id.background_left_panel)
            .setOnClickListener {
                gateway.dispatch(NavigationActions.ReturnToBattle)
            }
        return view
    }

    /**
     * Layout listeners only fire on layout passes, so the service parameters stay unset until the
     * first layout completes; each later resize or move updates them again.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initControls()
        view.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            updateViewportParams()
        }
        suppliesLayout.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            updateSuppliesParams()
        }
        updateRectParams(healthBar, battleHudService.healthBarParams)
        updateRectParams(ultimateButton, battleHudService.ultimateParams)
        updateRectParams(leftShotButton, battleHudService.leftShotButtonParams)
        updateRectParams(rightShotButton, battleHudService.rightShotButtonParams)
        updateRectParams(manualShotButton, battleHudService.manualShotButtonParams)
        updateRectParams(weaponPlusButton, battleHudService.weaponPlusButtonParams)
        updateRectParams(weaponMinusButton, battleHudService.weaponMinusButtonParams)

        // SHOW_FPS is read here and again when the GL surface is created, so changing it later has
        // no effect on an existing view.
        if (SHOW_FPS) {
            initFpsView()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initFpsView() {
        // One listener object handles both clicks and raw touches on the FPS label.
        val listener = FpsClickListener(this)
        fpsView.setOnClickListener(listener)
        fpsView.setOnTouchListener(listener)
        fpsView.visibility = View.VISIBLE
    }

    /**
     * Runs action after every layout pass of target, whatever changed.
     */
    private fun registerLayoutChangeListener(target: View, action: () -> Unit) {
        target.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            action()
        }
    }

    /**
     * ParamsDispatcher copies target's bounds into params on every layout of target.
     */
    private fun updateRectParams(target: View, params: HudRectParams) {
        target.addOnLayoutChangeListener(ParamsDispatcher(params))
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initControls() {
        menuButton.setOnClickListener {
            gateway.dispatch(BattleStatisticsAction.ToggleBattleMenu)
        }

        // Tapping the drop button sends DROP_FLAG to the input as a device key press, through the
        // same path as other keys.
        dropFlagButton.setOnClickListener(ClickKeyHandler(DeviceKey.DROP_FLAG, input))
        scoreButtonController = ScoreButtonController(scoreButton)
    }

    private fun initPerformanceIndicators() {
        // Tracer.listener is a single global slot; onDestroy clears it so the counter is released
        // with this fragment.
        Tracer.listener = FPSCalculator(framesCounter)
    }

    /**
     * Builds an OpenGL ES 2 surface with 8-bit RGBA, a 16-bit depth buffer and an 8-bit stencil
     * buffer. RENDERMODE_WHEN_DIRTY draws only when a render is requested, and
     * preserveEGLContextOnPause asks to keep the GL context across pause.
     */
    private fun createGLSurfaceView(renderer: GLSurfaceViewRenderer) {
        val battleView = GLSurfaceView(activity)
        battleView.setEGLContextClientVersion(2)
        battleView.setEGLConfigChooser(8, 8, 8, 8, 16, 8)
        battleView.setRenderer(renderer)
        battleView.preserveEGLContextOnPause = true
        battleView.renderMode = GLSurfaceView.RENDERMODE_WHEN_DIRTY
        // The renderer keeps this view so it can reach the surface it draws into.
        renderer.glSurfaceView = battleView
        val contest = requireView().findViewById<View>(R.id.battle_fragment) as ViewGroup
        renderer.frameCompleteListener = SplashScreenRemover(renderer, contest)
        // Inserting at index 0 puts the 3D view below every HUD view already in the container, so
        // controls draw on top.
        requireView().findViewById<ConstraintLayout>(R.id.battle_fragment).addView(battleView, 0)
        this.battleView = battleView

        if (SHOW_FPS) {
            startFpsUpdateCoroutine()
        }
    }

    private fun startFpsUpdateCoroutine() {
        // lifecycleScope cancels this loop when the fragment's lifecycle is destroyed; until then
        // it refreshes the label once a second.
        lifecycleScope.launch {
            while (true) {
                delay(1000)
                updateFps()
            }
        }
    }

    /**
     * One-shot listener: on the first completed frame it unregisters itself, then runs
     * onFrameCompleteSplash in lifecycleScope, which uses the main dispatcher, so UI work can
     * happen there.
     */
    inner class SplashScreenRemover(val renderer: GLSurfaceViewRenderer,
                                    val parent: ViewGroup)
        : GLSurfaceViewRenderer.FrameCompleteListener {
        override fun onFrameComplete() {
            renderer.frameCompleteListener = null
            lifecycleScope.launch {
                onFrameCompleteSplash(this@BattleFragment, this@SplashScreenRemover)
            }
        }
    }

    /**
     * childFragmentManager cannot be used once the fragment is detached, so a loader callback that
     * arrives late is dropped; replace keeps a single lobby fragment in the container.
     */
    private fun setInternalLobbyContent(fragment: Fragment) {
        if (isAdded) childFragmentManager.beginTransaction()
            .replace(R.id.lobby_fragment_container, fragment).commit()
    }

    /**
     * Uses the view's current bounds rather than the callback arguments; left and top are relative
     * to the view's parent.
     */
    class ParamsDispatcher(val params: HudRectParams) : View.OnLayoutChangeListener {
        override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            params.set(v.left, v.top, v.width, v.height)
        }
    }

    /**
     * Each enabled panel is added in its own transaction; camera and shooting share the
     * horizontalControlFragment container, so both appear there when both are enabled.
     */
    private fun insertSettingControls() {
        if (controlSettings.camera.isUiEnabled) {
            val transaction = childFragmentManager.beginTransaction()
            val fragment = HorizontalCameraSettingFragment()
            transaction.add(R.id.horizontalControlFragment, fragment)
            transaction.commit()
        }

        if (controlSettings.shooting.isUiEnabled) {
            val transaction = childFragmentManager.beginTransaction()
            val fragment = ShootingSettingsFragment()
            transaction.add(R.id.horizontalControlFragment, fragment)
            transaction.commit()
        }

        if (controlSettings.turret.isUiEnabled) {
            val transaction = childFragmentManager.beginTransaction()
            val fragment = TurretSettingsFragment()
            transaction.add(R.id.chassisJoystickSettingsFragment, fragment)
            transaction.commit()
        }
    }

    override fun onResume() {
        // Fades battle audio up to full over a 1000 ms transition before resuming the GL view.
        gateway.dispatch(BattleViewActions.SetBattleAudioVolume(1f, transitionTime = 1000))
        battleView?.onResume()
        super.onResume()
    }

    override fun onPause() {
        // Fades battle audio to silence over 500 ms and pauses the GL view together with the
        // fragment.
        gateway.dispatch(BattleViewActions.SetBattleAudioVolume(0f, transitionTime = 500))
        battleView?.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        battleView = null
        // Detaches FPSCalculator from the global tracer so it no longer counts into this
        // fragment's counter.
        Tracer.listener = null
        gateway.dispatch(BattleViewActions.DestroyBattleAudio)
    }

    /**
     * Frames divided by elapsed seconds, for example 30 frames over a 500 ms delta gives 30 / 0.5
     * = 60 FPS.
     */
    @SuppressLint("WrongViewCast", "SetTextI18n")
    private fun updateFps() {
        val frames = framesCounter.getAndSet(0)
        val now = SystemClock.uptimeMillis()
        val delta = now - lastFpsTimestamp
        lastFpsTimestamp = now

        val time = delta / 1000.0
        // Elapsed time under 1 ms, including a 0 ms delta, is replaced by 0.001 s, so division by
        // zero cannot happen; 5 frames then read as 5000.
        val fps = frames / if (abs(time) < 0.001) 0.001 else time
        fpsView.text = "FPS: " + fps.toInt()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onChange(state: State, oldState: State?) {
        // Garage or shop content is requested only on the transition into that screen; canShow
        // rechecks the screen so a fragment is not shown after the user has left.
        if (state.screen is NavigationRoot.Garage && oldState?.screen !is NavigationRoot.Garage) {
            fragmentLoader.loadDataAndShowFragment(
                    GarageFragment(),
                    loadData = { store.dispatch(LoadGarageItemsRequest()) },
                    isLoadedFunction = { store.state.garage.isLoaded },
                    canShow = { it is NavigationRoot.Garage }
            )
        } else if (state.screen is NavigationRoot.Shop && oldState?.screen !is NavigationRoot.Shop) {
            fragmentLoader.loadDataAndShowFragment(
                    ShopFragment(),
                    loadData = { store.dispatch(InitShopBilling) },
                    isLoadedFunction = { store.state.shop.isLoaded },
                    canShow = { it is NavigationRoot.Shop }
            )
        }
        // On the first call oldState is null, so any non-null renderer creates a surface; after
        // that a new surface is created each time a different non-null renderer arrives.
        val currentRenderer = oldState?.battleViewState?.renderer
        val newRenderer = state.battleViewState.renderer
        if (currentRenderer != newRenderer && newRenderer != null) {
            createGLSurfaceView(newRenderer)
        }
        // Drone supply visibility is recomputed on the first state and whenever the equipped flag
        // flips.
        if (oldState?.droneEquipped != state.droneEquipped || oldState == null) {
            layoutSuppliesViews()
        }

        setupDropFlagOrBallButton(state, oldState)
        setupShowInfoTable(state)
        setupShowProgress(state, oldState)

        setupBattleStats(state)
        // The score button reads as pressed while statistics are open or before the round has
        // started.
        scoreButton.isSelected = state.battleStatVisible || !state.roundStarted
        lobbyInBattleFragment.visibleOrGone(!state.currentScreenInBattle && !state.hasBattleResult)
        // On entering the battle screen, or on the first state if already there, leftover lobby
        // views are cleared and the pause is lifted.
        if ((oldState?.currentScreenInBattle != state.currentScreenInBattle || oldState == null) && state.currentScreenInBattle) {
            view?.findViewById<FrameLayout>(R.id.lobby_fragment_container)?.removeAllViews()
            gateway.dispatch(BattlePauseActions.DeactivatePause)
        }

        updateVisibility(battleProgress, BattleViewElement.BattleProgress)
        updateVisibility(scoreButton, BattleViewElement.ScoreButton)
        updateVisibility(menuButton, BattleViewElement.Menu)
        updateVisibility(messageView, BattleViewElement.Message)
        updateVisibility(destroyLogView, BattleViewElement.DestroyLogView)
        suppliesButton.visibleOrGone(state.isSupplySelectorVisible)
        updateTutorialState(oldState, state)

        // The bar shows remaining reload, e.g. a reload progress of 30 fills the bar to 70.
        weaponReloadBar.progress = 100 - state.tankState.weaponReloadProgress
        weaponReloadBar.visible(state.tankState.weaponReloadVisible && !state.hasBattleResult)
        // The aim dot and reload bar both hide once a battle result exists.
        if (state.tankState.aimDotVisible && !state.hasBattleResult) {
            showAimDot()
        } else {
            aimDot.hide()
        }

        // Only on the first state or a scope change is the dot moved: centred in sniper scope, a
        // third from the top otherwise; this avoids resetting layout params on every update.
        if (oldState == null || state.tankState.inSniperScope != oldState.tankState.inSniperScope) {
            val layoutParams = aimDot.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.verticalBias = if (state.tankState.inSniperScope) 0.5f else 0.33f
            aimDot.layoutParams = layoutParams
        }
    }

    /**
     * Reads the fragment's current state: red for a non-allied target, green for an allied one,
     * plain when nothing is targeted.
     */
    private fun showAimDot() {
        val imageId = if (state.tankState.hasTarget && !state.tankState.isAllyTarget) {
            R.drawable.aim_dot_red
        } else if (state.tankState.hasTarget && state.tankState.isAllyTarget) {
            R.drawable.aim_dot_green
        } else {
            R.drawable.aim_dot
        }
        aimDot.background = resources.getDrawable(imageId)
        aimDot.show()
    }

    private fun setupBattleStats(state: State) {
        battleStatsBg.visibleOrGone(state.battleStatVisible)
    }

    private fun updateTutorialState(oldState: State?, state: State) {
        // A null old state counts as tutorial inactive, so an active tutorial on the first state
        // adds the fragment; removal finds it by its container id.
        if (state.isTutorialActive != (oldState?.isTutorialActive ?: false)) {
            if (state.isTutorialActive) {
                childFragmentManager.beginTransaction()
                    .add(R.id.battle_tutorial_fragment_root, BattleTutorialFragment())
                    .commit()
            } else {
                val fragment = childFragmentManager.findFragmentById(R.id.battle_tutorial_fragment_root)
                if (fragment != null) {
                    childFragmentManager.beginTransaction().remove(fragment).commit()
                }
            }
        }
    }

    /**
     * The battle view state decides per element whether the given view is shown.
     */
    private fun updateVisibility(target: View, battleViewElement: BattleViewElement) {
        target.visible(state.battleViewState.isVisible(battleViewElement))
    }

    /**
     * Does nothing if the drone supply view is not in the layout.
     */
    private fun layoutSuppliesViews() {
        view?.findViewById<View>(R.id.supply_drone)?.let {
            it.visibleOrGone(state.droneEquipped)
        }
    }

    private fun updateViewportParams() {
        // The viewport always starts at the origin and spans the whole fragment root.
        battleHudService.viewportParams.set(0, 0, requireView().width, requireView().height)
    }

    /**
     * The armor button's size stands for every supply button, and only each button's left edge is
     * sent; the argument order must match what suppliesParams.set expects.
     */
    private fun updateSuppliesParams() {
        val firstAid = requireView().findViewById<View>(R.id.supply_first_aid)
        val armor = requireView().findViewById<View>(R.id.supply_armor)
        val damage = requireView().findViewById<View>(R.id.supply_damage)
        val nitro = requireView().findViewById<View>(R.id.supply_nitro)
        val mine = requireView().findViewById<View>(R.id.supply_mine)
        val nuclearRecharge = requireView().findViewById<View>(R.id.supply_nuclear_recharge)
        val drone = requireView().findViewById<View>(R.id.supply_drone)

        battleHudService.suppliesParams.set(suppliesLayout.left, suppliesLayout.top,
                armor.width, armor.height, firstAid.left, armor.left, damage.left, nitro.left,
                mine.left, nuclearRecharge.left, drone.left)
    }

    private fun setupDropFlagOrBallButton(state: State, oldState: State?) {
        // The icon changes only when the mode changes: a throw-ball image in RUGBY, a drop-flag
        // image in any other mode, including null.
        if (state.battleMode != oldState?.battleMode) {
            dropFlagButton.setImageResource(
                    when (state.battleMode) {
                        BattleMode.RUGBY -> R.drawable.throw_ball_button
                        else -> R.drawable.drop_flag_button
                    }
            )
        }
        // Skips the visibility update when neither mode nor flag possession changed since a
        // non-null previous state.
        if (state.battleMode == oldState?.battleMode && oldState != null && state.flagTaken == oldState.flagTaken) {
            return
        }
        // The button shows only while a flag or ball is held in RUGBY, CTF or AS; other modes
        // always hide it.
        dropFlagButton.visibility = if (state.flagTaken
                && (state.battleMode == BattleMode.RUGBY || state.battleMode == BattleMode.CTF || state.battleMode == BattleMode.AS)) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Runs once, on the first state; the fragment type is fixed by the mode at that moment, and a
     * null mode falls to the else branch and gets the team fragment.
     */
    private fun setupShowInfoTable(state: State) {
        if (battleStatFragment != null) {
            return
        }
        val transaction = childFragmentManager.beginTransaction()
        battleStatFragment = when (state.battleMode) {
            BattleMode.DM, BattleMode.JGR -> DMBattleStatFragment()
            BattleMode.AR -> ARBattleStatFragment()
            BattleMode.TAR -> TARBattleStatFragment()
            else -> TeamBattleStatFragment()
        }
        transaction.add(R.id.battle_stats_frame, battleStatFragment!!)
        transaction.commit()
    }

    private fun setupShowProgress(state: State, oldState: State?) {
        val mode = state.battleMode
        // A null mode is skipped, so the progress fragments wait until a mode is known; a repeated
        // mode adds nothing.
        if (mode == null || mode == oldState?.battleMode) {
            return
        }
        val transaction = childFragmentManager.beginTransaction()
        // DM and JGR share the deathmatch fragments and AR has its own; every other mode shows
        // ally and enemy team progress side by side.
        val progressFragment = when (mode) {
            BattleMode.DM, BattleMode.JGR -> BattleProgressDMFragment()
            BattleMode.AR -> BattleProgressARFragment()
            else -> BattleProgressTeamFragment(TeamRelation.ALLY, mode)
        }
        val progressLimitFragment = when (mode) {
            BattleMode.DM, BattleMode.JGR -> BattleProgressLimitDMFragment()
            BattleMode.AR -> BattleProgressLimitARFragment()
            else -> BattleProgressTeamFragment(TeamRelation.ENEMY, mode)
        }
        val fragment = BattleProgressFragment(progressFragment, progressLimitFragment)
        transaction.add(R.id.battle_progress, fragment)
        transaction.commit()
    }

    /**
     * Snapshot of the store fields this fragment reads; onChange compares it field by field with
     * the previous snapshot to detect transitions.
     */
    data class State(val screen: ScreenId,
                    val battleMode: BattleMode?,
                    val battleStatVisible: Boolean,
                    val roundStarted: Boolean,
                    val inBattle: Boolean,
                    val flagTaken: Boolean,
                    val settings: Settings,
                    val debugBattleLog: DebugBattleLog,
                    val droneEquipped: Boolean,
                    val currentScreenInBattle: Boolean,
                    val battleViewState: BattleViewState,
                    val hasBattleResult: Boolean,
                    val isTutorialActive: Boolean,
                    val isSupplySelectorVisible: Boolean,
                    val tankState: TankState
    ) : RState

    companion object {
        /**
         * Mutable global switch for the FPS label and its update loop, read when the view is
         * created and when the GL surface is created.
         */
        var SHOW_FPS: Boolean = true
    }
}
