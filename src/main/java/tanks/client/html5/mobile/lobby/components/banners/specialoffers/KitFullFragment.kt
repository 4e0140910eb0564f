/*
 * Shows a limited-time offer that upgrades a full tank kit. onViewCreated reads the kit data from
 * the store and inflates the kit layout. It then fills a table comparing old and new armor, damage
 * and modification, and a horizontal strip of the included items. Last it sets the title, timer
 * and price. The kit data is kept in kitFullData, which both fill methods read, so they may run
 * only after it is assigned.
 */
package tanks.client.html5.mobile.lobby.components.banners.specialoffers

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TableLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers.AndroidOfferKitFullData
import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers.AndroidOfferKitFullItem
import tanks.client.android.ui.extension.inflate
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.garage.ProtectionIcons
import tanks.client.lobby.redux.garage.formatModificationName

@SuppressLint("ValidFragment")
class KitFullFragment(isShownFromBanner: Boolean = false) : TimeLimitedSpecialOffer(isShownFromBanner) {

    private val improvementsContainer by lazyView<TableLayout>(R.id.improvements)
    private val itemsContainer by lazyView<ConstraintLayout>(R.id.items)
    /**
     * Assigned from store state at the start of onViewCreated; as a lateinit property, reading it
     * before then throws.
     */
    lateinit var kitFullData: AndroidOfferKitFullData

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val state = store.state
        // With no kit data in the store the method returns here, so none of the content, table,
        // items, timer or price below is set up.
        kitFullData = state.specialOffers.kitFullData ?: return

        val content = setContent(R.layout.time_limited_kit_full)
        // The tank preview bitmap is delivered to this callback rather than returned, and is set
        // on the icon of the content just inflated.
        kitFullData.previewTank.loadImageFromUIThread {
            content.findViewById<ImageView>(R.id.icon).setImageBitmap(it.data)
        }
        fillImprovementsTable()
        fillItems()
        setTitle(R.string.kit_full_title)

        store.state.specialOffers.specialOffer?.let {
            // A missing end time is passed as 0.
            setTimer(it.endTime ?: 0)
            initPrice(it)
        }

        super.onViewCreated(view, savedInstanceState)
    }

    private fun fillImprovementsTable() {
        addRow(
            R.string.so_kit_full_armor,
            kitFullData.oldArmor,
            kitFullData.newArmor
        )
        // Damage is the only row passed selected = true, so it alone gets the tinted background.
        addRow(
            R.string.so_kit_full_damage,
            kitFullData.oldDamage,
            kitFullData.newDamage,
            true
        )
        addRow(
            R.string.so_kit_full_modification,
            formatModificationName(kitFullData.oldModification),
            formatModificationName(kitFullData.newModification)
        )
    }

    /**
     * Inflates one row from improvementsContainer, shows the localized label and the old and new
     * values as given, and only tints the background when selected is true.
     */
    private fun addRow(
        @StringRes nameResId: Int,
        oldValue: String,
        newValue: String,
        selected: Boolean = false
    ) {
        val row = improvementsContainer.inflate(R.layout.time_limited_kit_table_row)
        row.findViewById<TextView>(R.id.item_name).text = localizationService.getText(nameResId)
        row.findViewById<TextView>(R.id.old_value).text = oldValue
        row.findViewById<TextView>(R.id.new_value).text = newValue

        if (selected) {
            row.setBackgroundColor(Color.parseColor("#0fffffff"))
        }
    }

    private fun fillItems() {
        // Each category lookup may yield null when the kit has no item for it; addItem passes that
        // null through, and the nulls are dropped before chaining.
        val rows = listOf(
            addItem(kitFullData.items[ItemViewCategoryEnum.WEAPON]),
            addItem(kitFullData.items[ItemViewCategoryEnum.ARMOR]),
            addItem(kitFullData.items[ItemViewCategoryEnum.RESISTANCE]),
            addItem(kitFullData.items[ItemViewCategoryEnum.PAINT])
        )

        // Chain the present item views horizontally with equal weights
        ConstraintSet().also {
            it.clone(itemsContainer)
            val rowsArray = rows.filterNotNull()
            // Example: with no PAINT item, three row ids are chained with weights [1, 1, 1],
            // spread so the first and last rows sit at the container's left and right edges.
            it.createHorizontalChain(
                itemsContainer.id, ConstraintSet.LEFT,
                itemsContainer.id, ConstraintSet.RIGHT,
                rowsArray.map { it.id }.toIntArray(),
                rowsArray.map { 1f }.toFloatArray(),
                ConstraintSet.CHAIN_SPREAD_INSIDE
            )
            // Applying the cloned set writes the new chain constraints back onto the container's
            // children.
            it.applyTo(itemsContainer)
        }
    }

    private fun addItem(item: AndroidOfferKitFullItem?): View? {
        // Returns null for a missing item; otherwise the inflated row gets a generated id, because
        // the chain in fillItems refers to rows by id.
        item ?: return null; val row = itemsContainer.inflate(R.layout.time_limited_kit_full_item); row.id = View.generateViewId()
        row.findViewById<TextView>(R.id.name).text = item.name
        item.preview.loadImageFromUIThread {
            row.findViewById<ImageView>(R.id.icon).setImageBitmap(it.data)
        }
        // The protection icon is made visible only when the item has a resistance that maps to an
        // icon resource; otherwise the icon view is left as the layout defines it.
        item.resistance?.let { resistance ->
            ProtectionIcons.garagePropertyToIconRes[resistance]?.let {
                val protectionIconView = row.findViewById<ImageView>(R.id.protection_icon)
                protectionIconView.isVisible = true
                protectionIconView.setImageResource(it)
            }
        }
        return row
    }
}
