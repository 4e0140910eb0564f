/*
 * Hosts the settings screen, made of a bottom menu of categories and a panel that shows the page
 * for the store's current category. onCreateView dispatches OpenSettings and fills the menu, and
 * each item's click dispatches a category change. onChange swaps in a fresh child fragment for
 * that category and highlights the matching menu item. The file also provides initSwitch helpers
 * that set a switch's starting value before attaching a change callback.
 */
package tanks.client.html5.mobile.lobby.components.settings

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat
import com.minofen.redux.RState
import tanks.client.android.ui.components.BottomMenu
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.settings.OpenSettings
import tanks.client.lobby.redux.settings.SettingsCategory
import tanks.client.lobby.redux.settings.SettingsCategory.*
import tanks.client.lobby.redux.settings.SettingsChangeCategory

class SettingsFragment : ConnectedFragment<SettingsFragment.State>({ store, _ ->
    SettingsFragment.State(store.state.settings.currentCategory)
}) {
    // This is assigned in onCreateView and read in onChange, so onChange must not run before the
    // view is created.
    lateinit var bottomMenu: BottomMenu<SettingsCategory>

    private val localeService by ServiceDelegate(LocalizationService::class)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        store.dispatch(OpenSettings)
        val view = inflater.inflate(R.layout.settings_fragment, container, false)

        bottomMenu = view.findViewById(R.id.settings_bottom_menu)

        bottomMenu.apply {
            addMenuItem(bottomMenu, CONTROL, localeService.getText(R.string.settings_category_control))
            addMenuItem(bottomMenu, GAME, localeService.getText(R.string.settings_category_game))
            addMenuItem(bottomMenu, GRAPHIC, localeService.getText(R.string.settings_category_graphic))
            addMenuItem(bottomMenu, SOUND, localeService.getText(R.string.settings_category_sound))
            addMenuItem(bottomMenu, ACCOUNT, localeService.getText(R.string.settings_category_account))
            addMenuItem(bottomMenu, SECURITY, localeService.getText(R.string.settings_category_security))

            // The notifications and DEV items depend on flags read once at view creation, and the
            // menu is not rebuilt if those flags change later.
            if (store.state.settings.notificationsSettings.isEnable) {
                addMenuItem(bottomMenu, NOTIFICATIONS, localeService.getText(R.string.settings_category_notifications))
            }

            if (store.state.settings.developerSettings.isEnableDeveloperFeatures) {
                addMenuItem(bottomMenu, DEV, "DEV")
            }
        }

        return view
    }

    private fun addMenuItem(bottomMenu: BottomMenu<SettingsCategory>, category: SettingsCategory, name: String) {
        // The click dispatches the change and highlights the item itself, and onChange later
        // selects a category again.
        bottomMenu.addItem(category, name) {
            store.dispatch(SettingsChangeCategory(category))
            bottomMenu.selectItem(category)
        }
    }

    override fun onChange(state: State, oldState: State?) {
        val transaction = childFragmentManager.beginTransaction()

        // Because this when is an expression with no else branch, it must cover every
        // SettingsCategory. A new constant will not compile until it gets a page here. Each call
        // builds a new fragment instance that replaces the old one in the panel.
        val fragment: AbstractSettingsFragment<*> = when (state.category) {
            SettingsCategory.CONTROL -> ControlSettingsFragment()
            SettingsCategory.GAME -> GameSettingsFragment()
            SettingsCategory.GRAPHIC -> GraphicsSettingsFragment()
            SettingsCategory.SOUND -> SoundSettingsFragment()
            SettingsCategory.ACCOUNT -> AccountSettingsFragment()
            SettingsCategory.SECURITY -> SecuritySettingsFragment()
            SettingsCategory.ACTIVATION2FA -> Activation2FaSettingsFragment()
            SettingsCategory.NOTIFICATIONS -> NotificationsSettingsFragment()
            SettingsCategory.DEV -> DeveloperSettingsFragment()
            SettingsCategory.HUD -> HudSettingsFragment()
        }
        transaction.replace(R.id.settings_main_panel, fragment)
                .commit()

        // Sub-pages highlight their parent category in the bottom menu
        val selectingBottomMenuCategory = when (state.category) {
            HUD -> CONTROL
            ACTIVATION2FA -> SECURITY
            else -> state.category
        }
        // HUD and ACTIVATION2FA are never added as menu items, which is why they are mapped to
        // CONTROL and SECURITY before selecting.
        bottomMenu.selectItem(selectingBottomMenuCategory)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    data class State(val category: SettingsCategory) : RState
}

/**
 * The listener is attached after isChecked is set, so the starting value never reaches
 * onCheckedListener, and only later toggles do.
 */
fun initSwitch(switch: SwitchCompat, defaultValue: Boolean, onCheckedListener: (compoundButton: CompoundButton, boolean: Boolean) -> Unit) {
    switch.isChecked = defaultValue
    switch.setOnCheckedChangeListener { buttonView, isChecked ->
        onCheckedListener.invoke(buttonView, isChecked)
    }
}

/**
 * This works like the overload above, but the callback receives only the new checked value.
 */
fun initSwitch(switch: SwitchCompat, initialValue: Boolean, onCheckedListener: (isChecked: Boolean) -> Unit) {
    switch.isChecked = initialValue
    switch.setOnCheckedChangeListener{ _, isChecked -> onCheckedListener.invoke(isChecked)}
}

/**
 * The extension compiles to a static method that takes the switch first, which would clash with
 * the top-level overload of the same shape, so JvmName gives it its own JVM name. Kotlin callers
 * choose between the two extensions by the lambda's parameter count.
 */
@JvmName("initSwitchExt")
fun SwitchCompat.initSwitch(defaultValue: Boolean, onCheckedListener: (compoundButton: CompoundButton, boolean: Boolean) -> Unit) =
    initSwitch(this, defaultValue, onCheckedListener)

/**
 * This shares the JvmName with the other extension, and their JVM signatures still differ in the
 * function type of the last parameter.
 */
@JvmName("initSwitchExt")
fun SwitchCompat.initSwitch(initialValue: Boolean, onCheckedListener: (isChecked: Boolean) -> Unit) =
    initSwitch(this, initialValue, onCheckedListener)
