/*
 * Parses a map's XML into read-only lists of tank spawn points and bonus spawn regions. The
 * companion `load` reads the resource's map.xml through a FileLoader and passes the text to the
 * constructor. The init block parses the document once and fills both lists. Each list is built by
 * collecting every element with one tag name, then reading child elements and attributes for each
 * entry. Missing elements or attributes throw, as do unknown bonus types and unknown battle modes,
 * while unknown spawn types become UNKNOWN.
 */
package alternativa.tanks.battle.map

import alternativa.math.Vector3
import alternativa.resources.Resource
import alternativa.resources.loader.impl.FileLoader
import alternativa.resources.loader.impl.ResourceURL

import java.io.ByteArrayInputStream

import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException

import org.w3c.dom.Document
import org.w3c.dom.Element
import org.w3c.dom.Node
import org.w3c.dom.NodeList

import projects.tanks.multiplatform.battlefield.models.bonus.bonus.BonusesType
import projects.tanks.multiplatform.battleservice.BattleMode

class PrivateMapData(xmlString: String) {
    companion object {
        /**
         * The path is built from the resource id and version under the generated private folder,
         * and the file read is always named map.xml.
         */
        fun load(mapResource: Resource, fileLoader: FileLoader): PrivateMapData {
            val xmlString = fileLoader.loadText("data/resources/generated/private/"
                    + ResourceURL.toPath(mapResource.id, mapResource.version) + "/map.xml")
            return PrivateMapData(xmlString)
        }
    }

    val spawnPoints: List<SpawnPoint>
    val bonusSpawnPoints: List<BonusSpawnPoint>

    init {
        val doc = parseDocument(xmlString)
        spawnPoints = getSpawnPoints(doc)
        bonusSpawnPoints = getBonusRegions(doc)
    }

    private fun parseDocument(xmlString: String): Document {
        val dbf = DocumentBuilderFactory.newInstance()
        // Turn off external entity resolution where the parser supports these features
        for (feature in listOf("http://xml.org/sax/features/external-general-entities",
                "http://xml.org/sax/features/external-parameter-entities")) {
            try {
                dbf.setFeature(feature, false)
            } catch (e: ParserConfigurationException) {
            }
        }
        val documentBuilder = dbf.newDocumentBuilder()
        return documentBuilder.parse(ByteArrayInputStream(xmlString.toByteArray(charset = Charsets.UTF_8)))
    }

    private fun getSpawnPoints(doc: Document): List<SpawnPoint> {
        val elements = doc.getElementsByTagName("spawn-point")
        val result = arrayListOf<SpawnPoint>()
        // When the NodeList is empty the range is 0..-1, so the loop body never runs and an empty
        // list is returned.
        for (i in 0..elements.length - 1) {
            result.add(getSpawnPoint(elements.item(i) as Element))
        }
        return result
    }

    private fun getSpawnPoint(xml: Element): SpawnPoint {
        val type = xml.attribute("type")
        val rotation = parseRotation(xml)
        val position = parsePosition(xml)
        return SpawnPoint(SpawnPointType(type), position, rotation)
    }

    private fun parseRotation(xml: Element): Float {
        // A spawn rotation is a single float, unlike a bonus region, whose rotation is an x/y/z
        // vector; non-numeric text throws NumberFormatException.
        return xml.element("rotation").textContent.toFloat()
    }

    private fun parsePosition(xml: Element): Vector3 {
        val position = xml.element("position")
        return getVector3(position)
    }

    private fun getBonusRegions(doc: Document): List<BonusSpawnPoint> {
        val elements = doc.getElementsByTagName("bonus-region")
        val result = arrayListOf<BonusSpawnPoint>()
        for (i in 0..elements.length - 1) {
            result.add(createBonusRegion(elements.item(i) as Element))
        }
        return result
    }

    private fun createBonusRegion(xml: Element): BonusSpawnPoint {
        // The bonus-type attribute must be one of the five names getBonusType accepts, otherwise
        // construction fails.
        val type = xml.attribute("bonus-type")
        val position = getVector3(xml.element("position"))
        val rotation = getVector3(xml.element("rotation"))
        val gameModes = getGameModes(xml)
        return BonusSpawnPoint(getBonusType(type), position, rotation, gameModes)
    }

    private fun getGameModes(xml: Element): List<BattleMode> {
        val res = arrayListOf<BattleMode>()
        // getElementsByTagName searches all descendants, so game-mode elements at any depth are
        // counted; having none gives an empty list.
        val gameModeElements = xml.getElementsByTagName("game-mode")
        for (i in 0..gameModeElements.length-1) {
            val gameModeString = (gameModeElements.item(i) as Element).textContent
            res.add(getBattleMode(gameModeString))
        }
        return res
    }

    // Some mode names in the map file differ from the BattleMode constant names
    private fun getBattleMode(name: String): BattleMode {
        // Example: "survival" becomes "sur" and is looked up as SUR; any other name is only
        // uppercased, and valueOf throws IllegalArgumentException if no constant matches.
        val modeName = when(name) {
            "dom" ->  "cp"
            "survival" ->  "sur"
            else -> name
        }
        return BattleMode.valueOf(modeName.uppercase())
    }

    private fun getBonusType(name: String): BonusesType {
        // Names are matched exactly and case-sensitively; for example, "repair-kit" maps to
        // FIRST_AID.
        when (name) {
            "double-damage" -> return BonusesType.DAMAGE_UP
            "double-armor" -> return BonusesType.ARMOR_UP
            "gold" -> return BonusesType.GOLD
            "repair-kit" -> return BonusesType.FIRST_AID
            "speed-boost" -> return BonusesType.NITRO
            else -> throw IllegalArgumentException("Uknown bonus type " + name)
        }
    }

    private fun getVector3(element: Element): Vector3 {
        // Each coordinate comes from the first descendant with that tag; a missing one fails the
        // cast, and non-numeric text throws NumberFormatException.
        val x = element.element("x").textContent.toFloat()
        val y = element.element("y").textContent.toFloat()
        val z = element.element("z").textContent.toFloat()
        return Vector3(x, y, z)
    }

    /**
     * Throws if the attribute is absent, because getNamedItem then yields null.
     */
    private fun Node.attribute(name: String) = attributes.getNamedItem(name).textContent

    /**
     * Returns the first matching descendant in document order; a null item fails the cast, so an
     * absent child throws.
     */
    private fun Element.element(name: String) = getElementsByTagName(name).item(0) as Element

    private fun<T> NodeList.map(transform: (Element) -> T): List<T> {
        val result = arrayListOf<T>()
        for (i in 0..length - 1) {
            result.add(transform(item(i) as Element))
        }
        return result
    }
}
