package com.obraro.mobile

import android.app.Application
import android.graphics.BitmapFactory
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.FrameLayout
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

// Issue 7: every layout the code names (src/main/res/layout) inflates with the app's theme, and
// every raw bitmap decodes, at a power-of-two size since they become GL textures.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ResourcesTest {

    private val res = File("src/main/res")
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    private fun names(dir: String, ext: String) =
        File(res, dir).list()!!.filter { it.endsWith(ext) }.map { it.removeSuffix(ext) }.sorted()

    private fun id(type: Class<*>, name: String) = type.getField(name).getInt(null)

    @Test
    fun everyLayoutInflatesWithTheAppTheme() {
        val inflater = LayoutInflater.from(context)
        val failures = names("layout", ".xml").filter { it !in CANNOT_INFLATE_YET }.mapNotNull { name ->
            try {
                inflater.inflate(id(R.layout::class.java, name), FrameLayout(context), false)
                null
            } catch (e: Throwable) {
                var cause = e
                while (cause.cause != null) cause = cause.cause!!
                "$name: $cause"
            }
        }
        assertEquals(failures.joinToString("\n"), 0, failures.size)
    }

    @Test
    fun everyRawBitmapDecodesAtAPowerOfTwoSize() {
        val failures = names("raw", ".png").filterNot { name ->
            val bitmap = context.resources.openRawResource(id(R.raw::class.java, name)).use { BitmapFactory.decodeStream(it) }
            bitmap != null && bitmap.width.countOneBits() == 1 && bitmap.height.countOneBits() == 1
        }
        assertEquals(failures.toString(), 0, failures.size)
    }

    private companion object {
        // Layouts that can't inflate today: each holds a custom view whose class is left out of the
        // build (build-excludes.txt) or that no file holds yet. A layout leaves this list once its
        // views compile.
        val CANNOT_INFLATE_YET = setOf(
            "battle_fragment", // ImageViewWrap left out of the build; DebugLogView not written yet
            "battle_result_fragment", // CornerButton, VideoAdvertisementButton, TutorialElement left out of the build
            "battle_result_increased_video_adv_reward_dialog", // VideoAdvertisementButton left out of the build
            "battles_fragment", // CornerButton, BattleModeButton, TutorialElement left out of the build; BackgroundBlurView not written yet
            "communicator_menu_fragment", // TopMenuItem left out of the build
            "creator_tag_dialog", // CornerPriceButton left out of the build
            "creator_tag_view_item", // ImageViewWrap left out of the build
            "daily_quest_periodical_item", // TutorialElement left out of the build
            "dialog_fragment_button_block", // CornerButton, TutorialElement left out of the build
            "dialog_fragment_daily_quest_change_button_block", // CornerButton left out of the build
            "disable_2fa_dialog", // CornerButton, CornerPriceButton left out of the build
            "entrance_choose_method_fragment", // CornerButton left out of the build
            "entrance_invite", // CornerButton left out of the build
            "entrance_login_2fa", // CornerButton left out of the build
            "entrance_login_by_password", // CheckBox, CornerButton left out of the build
            "fragment_battle_menu", // CornerButton, DropGoldButton left out of the build
            "fragment_main_menu", // MainMenuItem, TutorialElement left out of the build
            "fragment_notifications", // CornerIconButton left out of the build
            "fragment_supply_popup", // SupplySector left out of the build
            "friends_group_list", // CornerButton left out of the build
            "friends_menu", // TopMenuItem left out of the build
            "garage_drone_info", // CornerButton, CornerPriceButton left out of the build
            "garage_hull_info", // BoldSmallCornerIconButton, CornerButton, CornerPriceButton, TutorialElement left out of the build
            "garage_item_upgrades", // CornerButton, CornerPriceButton, TutorialElement left out of the build
            "garage_kit_info", // CornerPriceButton left out of the build
            "garage_list_items", // TutorialElement left out of the build
            "garage_menu", // BottomMenu left out of the build
            "garage_paint_description", // CornerButton, CornerPriceButton left out of the build
            "garage_paint_info", // CornerButton, CornerPriceButton left out of the build
            "garage_resistance_info", // CornerButton, CornerPriceButton, TutorialElement left out of the build
            "garage_resistance_slots", // CornerIconButton left out of the build
            "garage_skins", // BoldCornerIconButton, CornerButton left out of the build
            "garage_supply_description", // CornerButton, CornerPriceButton left out of the build
            "garage_supply_info", // CornerButton, CornerPriceButton, TutorialElement left out of the build
            "garage_weapon_alterations", // BoldCornerIconButton, CornerButton, CornerPriceButton left out of the build
            "garage_weapon_info", // BoldSmallCornerIconButton, CornerButton, CornerPriceButton, TutorialElement left out of the build
            "home_layout", // HomeScreenButton, TutorialElement left out of the build
            "loot_box_items_fragment", // VideoAdvertisementButton, LootBoxButton left out of the build
            "matchmaking_wait_dialog_fragment", // CornerButton left out of the build
            "purchase_by_coin_confirmation", // TutorialElement left out of the build
            "purchase_shop_card_confirmation", // CornerPriceButton left out of the build
            "quest_main_view", // TutorialElement left out of the build
            "quests_menu", // BottomMenu, TutorialElement left out of the build
            "settings_accounts", // CornerButton left out of the build
            "settings_activation2fa", // CornerButton left out of the build
            "settings_fragment", // BottomMenu left out of the build
            "settings_security", // CornerButton left out of the build
            "shop_item_kit_info_fragment", // CornerButton, CornerPriceButton left out of the build
            "shop_items_fragment", // TutorialElement left out of the build
            "shop_menu_fragment", // BottomMenu left out of the build
            "shop_promocode_fragment", // CornerButton left out of the build
            "system_message", // CornerButton left out of the build
            "top_bar_fragment", // TutorialElement left out of the build
            "update_application_dialog", // CornerButton left out of the build
            "user_rename_paid_dialog", // CornerButton, ButtonForPaidRename left out of the build
        )
    }
}
