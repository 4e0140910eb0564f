/*
 * Query message carrying a resistance item property, null until a responder sets it.
 */
package alternativa.tanks.battle.objects.queries

import alternativa.tanks.entity.EntityMessage

import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty

class GetResistanceProperty : EntityMessage {
    var resistanceProperty: ItemProperty? = null
}
