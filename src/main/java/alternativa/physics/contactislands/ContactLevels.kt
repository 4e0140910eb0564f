/*
 * Splits an island's body contacts into levels, starting with the contacts that touch an immovable
 * body. init copies the contacts into a working list. getStaticLevel and getNextLevel each move
 * matching contacts out of that list into the caller's level list and add the newly reached bodies
 * to the caller's body list. Whatever remains is still unassigned, and hasContacts reports whether
 * any is left.
 */
package alternativa.physics.contactislands

import alternativa.physics.Body
import alternativa.physics.BodyContact

open class ContactLevels {
    val contacts: ArrayList<BodyContact>

    init {
        this.contacts = ArrayList<BodyContact>()
    }

    open fun init(contacts: ArrayList<BodyContact>) {
        this.contacts.addAll(contacts)
    }

    open fun clear() {
        this.contacts.clear()
    }

    /**
     * Works in two passes. First, every contact with an immovable body joins the level and
     * contributes its movable body, or body2 when neither body moves. Second, contacts whose two
     * bodies were both collected join the level too. A body touching several static contacts is
     * added once per contact.
     */
    open fun getStaticLevel(firstLevelContacts: ArrayList<BodyContact>, firstLevelBodies: ArrayList<Body>) {
        var i = 0
        while (i < this.contacts.size) {
            val contact: BodyContact = this.contacts[i]
            if (this.isStaticContact(contact)) {
                firstLevelContacts.add(contact)
                firstLevelBodies.add(this.getNonStaticBody(contact))
                // removeContact moves the last contact into slot i, so i is decremented to examine
                // the moved contact next.
                this.removeContact(i)
                i--
            }
            i++
        }

        i = 0
        while (i < this.contacts.size) {
            val contact: BodyContact = this.contacts[i]
            if (firstLevelBodies.contains(contact.body1) && firstLevelBodies.contains(contact.body2)) {
                firstLevelContacts.add(contact)
                this.removeContact(i)
                i--
            }
            i++
        }
    }

    open fun isStaticContact(contact: BodyContact): Boolean {
        return !contact.body1.movable || !contact.body2.movable
    }

    open fun getNonStaticBody(contact: BodyContact): Body {
        if (contact.body1.movable) {
            return contact.body1
        } else {
            return contact.body2
        }
    }

    // Removes by moving the last contact into slot i
    open fun removeContact(i: Int) {
        // For example, with five contacts and i = 1, the contact at index 4 moves to index 1 and
        // the size drops to 4. The order of the remaining contacts is not kept.
        val contactsListLen: Int = this.contacts.size
        this.contacts[i] = this.contacts[contactsListLen - 1]
        this.contacts.removeAt(contactsListLen - 1)
    }

    /**
     * Uses the same two passes as getStaticLevel, but a contact qualifies by touching any body in
     * prevLevelBodies. The body added is the one not in that list, or body2 when both are in it.
     */
    open fun getNextLevel(prevLevelBodies: ArrayList<Body>, nextLevelContacts: ArrayList<BodyContact>, nextLevelBodies: ArrayList<Body>) {
        var i = 0
        while (i < this.contacts.size) {
            val contact: BodyContact = this.contacts[i]
            if (this.isInContactWith(prevLevelBodies, contact)) {
                nextLevelContacts.add(contact)
                nextLevelBodies.add(this.getNextLevelBody(contact, prevLevelBodies))
                this.removeContact(i)
                i--
            }
            i++
        }

        i = 0
        while (i < this.contacts.size) {
            val contact: BodyContact = this.contacts[i]
            if (nextLevelBodies.contains(contact.body1) && nextLevelBodies.contains(contact.body2)) {
                nextLevelContacts.add(contact)
                this.removeContact(i)
                i--
            }
            i++
        }
    }

    open fun isInContactWith(prevLevelBodies: ArrayList<Body>, contact: BodyContact): Boolean {
        return prevLevelBodies.contains(contact.body1) || prevLevelBodies.contains(contact.body2)
    }

    open fun getNextLevelBody(contact: BodyContact, prevLevelBodies: ArrayList<Body>): Body {
        if (!prevLevelBodies.contains(contact.body1)) {
            return contact.body1
        } else {
            return contact.body2
        }
    }

    open fun hasContacts(): Boolean {
        return this.contacts.size > 0
    }

}
