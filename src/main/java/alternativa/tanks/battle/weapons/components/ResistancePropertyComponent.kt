/*
 * Answers GetResistanceProperty queries with the item property stored by init, which must run
 * before any query arrives.
 */
package alternativa.tanks.battle.weapons.components

import alternativa.tanks.battle.objects.queries.GetResistanceProperty
import alternativa.tanks.entity.EntityComponent
import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty

class ResistancePropertyComponent : EntityComponent() {
    private lateinit var resistanceProperty: ItemProperty

    override fun initComponent() {
        entity.on(GetResistanceProperty::class, 0, false) {
            // The query is filled in place and the stored reference is handed over.
            it.resistanceProperty = resistanceProperty
        }
    }

    fun init(resistanceProperty: ItemProperty) {
        this.resistanceProperty = resistanceProperty
    }
}
