/*
 * Exercises TrieNode through a key type whose character codes form the path. It covers replacing a
 * key with an equal path, storing the empty key on the root, prefix search, exact membership,
 * pruning on removal and breadth-first traversal order.
 */
package trie

import org.junit.Assert._
import org.junit.Test

class TrieNodeTest {
    /** A caller's key: its text decides the path, its tag tells equal keys apart */
    case class Key(text: String, tag: Int = 0) extends TrieItem {
        override def length() = text.length
        override def indexAt(pos: Int) = text.charAt(pos).toInt
    }

    def trieOf(words: String*) = {
        val trie = new TrieNode[Key]()
        words.foreach(w => trie.append(Key(w)))
        trie
    }

    /**
     * Walks down from node one child per character code, so child(trie, "ab") reaches the node
     * holding "ab".
     */
    def child(node: TrieNode[Key], path: String) = path.foldLeft(node)((n, c) => n.children(c.toInt))

    @Test def appendReplacesAnExistingKeyAndStoresTheEmptyKeyOnTheRoot(): Unit = {
        val trie = trieOf("ab", "")
        // The same text with a new tag lands on the same node and replaces the stored key, so size
        // stays 2.
        trie.append(Key("ab", 2))
        assertEquals(Some(Key("ab", 2)), child(trie, "ab").item)
        assertEquals(Some(Key("")), trie.item)
        assertEquals(2, trie.size)
    }

    @Test def findByPrefixIncludesThePrefixAndFindsNothingForAnAbsentOne(): Unit = {
        val trie = trieOf("car", "cart", "care", "dog")
        assertEquals(Set("car", "cart", "care"), trie.findByPrefix(Key("car")).map(_.text).toSet)
        assertEquals(Seq(), trie.findByPrefix(Key("cat")))
    }

    @Test def containsOnlyStoredKeys(): Unit = {
        val trie = trieOf("car", "cart")
        assertTrue(trie.contains(Key("cart")))
        assertFalse(trie.contains(Key("ca")))
        assertFalse(trie.contains(Key("cars")))
    }

    @Test def removePrunesUnneededNodesAndKeepsTheOthers(): Unit = {
        val trie = trieOf("car", "cart", "dog")
        assertFalse(trie.remove(Key("ca")))
        assertTrue(trie.remove(Key("cart")))
        // Removing cart leaves its node unneeded, so car's node ends up with no children.
        assertTrue(child(trie, "car").children.isEmpty)
        assertTrue(trie.remove(Key("dog")))
        assertEquals(Set('c'.toInt), trie.children.keySet)
        trie.append(Key("cart"))
        assertTrue(trie.remove(Key("car")))
        assertTrue(trie.contains(Key("cart")))
        assertEquals(Seq("cart"), trie.map(_.text).toSeq)
    }

    @Test def traversalGoesLevelByLevel(): Unit = {
        // Keys come out shortest first because each depth is visited before the next: b, xy, abc,
        // abcd.
        val lengths = trieOf("abcd", "b", "abc", "xy").map(_.text.length).toSeq
        assertEquals(Seq(1, 2, 3, 4), lengths)
    }
}
