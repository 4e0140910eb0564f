/*
 * Groups body contacts into ContactIslands. createUnions joins the ids of bodies that touch
 * through a contact in which both bodies are movable. createIslands then places each contact in
 * the island of its movable body's union root, takes a new island from the pool on first use of a
 * root, and calls init on each island. Immovable bodies never link islands, so two bodies resting
 * on the same static body can end up in separate islands.
 */
package alternativa.physics.contactislands

import alternativa.physics.Body
import alternativa.physics.BodyContact
import alternativa.physics.QuickUnionFind
import com.carrotsearch.hppc.IntObjectHashMap

class IslandsGenerator {
    val uf: QuickUnionFind
    val contactIslandsByRootId: IntObjectHashMap<ContactIsland>

    init {
        contactIslandsByRootId = IntObjectHashMap<ContactIsland>()
        this.uf = QuickUnionFind()
    }

    fun generate(contacts: ArrayList<BodyContact>, numBodies: Int, result: ArrayList<ContactIsland>) {
        createUnions(contacts, numBodies)
        createIslands(contacts, result)
    }

    /**
     * Resets uf for numBodies ids. Contacts involving an immovable body are skipped, so they never
     * merge unions.
     */
    private fun createUnions(contacts: ArrayList<BodyContact>, numBodies: Int) {
        this.uf.init(numBodies)
        val contactsLen: Int = contacts.size
        if (contactsLen <= 0) {
            return
        } else {
            var i = 0
            do {
                val contact: BodyContact = contacts[i]
                if (contact.body1.movable && contact.body2.movable) {
                    this.uf.union(contact.body1.id, contact.body2.id)
                }
                if (i == contactsLen - 1) {
                    return
                }
                else i++
            } while (true)
        }
    }

    /**
     * A contact whose bodies are both immovable falls back to body2. init runs on every island in
     * contactIslands, so the list should arrive empty; otherwise earlier islands would get their
     * shape contacts appended again. The map is cleared at the end so the next generate starts
     * without stale roots.
     */
    private fun createIslands(bodyContacts: ArrayList<BodyContact>, contactIslands: ArrayList<ContactIsland>) {
        var bodyContact: BodyContact
        var body: Body
        var contactIsland: ContactIsland?
        var rootId: Int

        val bcListLen = bodyContacts.size
        for (i in 0 until bcListLen) {
            bodyContact = bodyContacts[i]
            body = if (bodyContact.body1.movable) bodyContact.body1 else bodyContact.body2
            rootId = this.uf.root(body.id)
            contactIsland = this.contactIslandsByRootId.get(rootId)
            if (contactIsland == null) {
                contactIsland = ContactIsland.create()
                contactIslands.add(contactIsland)
                this.contactIslandsByRootId.put(rootId, contactIsland)
            }
            contactIsland.bodyContacts.add(bodyContact)
        }
        val cIslandsListLen = contactIslands.size
        for (j in 0 until cIslandsListLen) {
            contactIsland = contactIslands[j]
            contactIsland.init()
        }
        this.contactIslandsByRootId.clear()
    }

}
