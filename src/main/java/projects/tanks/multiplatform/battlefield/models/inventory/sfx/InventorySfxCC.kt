/*
 * Holds the nine sound resources that make up the inventory sound-effects model's constructor
 * data, and prints them as text. InventorySfxModelBase registers a protocol codec for this class
 * under its model id.
 */
package projects.tanks.multiplatform.battlefield.models.inventory.sfx

import alternativa.resources.types.SoundResource

class InventorySfxCC {
    lateinit var daOffSound: SoundResource

    lateinit var daOnSound: SoundResource

    lateinit var ddOffSound: SoundResource

    lateinit var ddOnSound: SoundResource

    lateinit var healingSound: SoundResource

    lateinit var nitroOffSound: SoundResource

    lateinit var nitroOnSound: SoundResource

    lateinit var notReadySound: SoundResource

    lateinit var readySound: SoundResource

    /**
     * Leaves all nine lateinit fields unassigned; each must be written before it is read, or
     * Kotlin throws UninitializedPropertyAccessException.
     */
    constructor()

    /**
     * Arguments are positional and all of one type, so passing two in the wrong order (such as an
     * on and off sound) still compiles; the order matches the field order.
     */
    constructor(daOffSound: SoundResource, daOnSound: SoundResource, ddOffSound: SoundResource, ddOnSound: SoundResource, healingSound: SoundResource, nitroOffSound: SoundResource, nitroOnSound: SoundResource, notReadySound: SoundResource, readySound: SoundResource) {
            this.daOffSound = daOffSound
            this.daOnSound = daOnSound
            this.ddOffSound = ddOffSound
            this.ddOnSound = ddOnSound
            this.healingSound = healingSound
            this.nitroOffSound = nitroOffSound
            this.nitroOnSound = nitroOnSound
            this.notReadySound = notReadySound
            this.readySound = readySound
      }

    /**
     * Reads every field, so it throws on an instance from the empty constructor until all are set;
     * fields appear in declaration order, each followed by a space, ending with "readySound = ...
     * ]".
     */
    override fun toString(): String { 
        var result = "InventorySfxCC [" 
        result += "daOffSound = " + daOffSound + " " 
        result += "daOnSound = " + daOnSound + " " 
        result += "ddOffSound = " + ddOffSound + " " 
        result += "ddOnSound = " + ddOnSound + " " 
        result += "healingSound = " + healingSound + " " 
        result += "nitroOffSound = " + nitroOffSound + " " 
        result += "nitroOnSound = " + nitroOnSound + " " 
        result += "notReadySound = " + notReadySound + " " 
        result += "readySound = " + readySound + " " 
        return result + "]" 
    }

}
