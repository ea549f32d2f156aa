/*
 * A trie of TrieItem keys in which each level branches on the Int that key.indexAt gives for that
 * depth. A key is stored at the node reached after key.length steps, so prefixes of stored keys
 * exist only as empty path nodes. append builds the path and sets the item, while contains,
 * findByPrefix and pathTo only walk existing children. remove uses pathTo and then prunes empty
 * branches upward.
 */
package trie

import scala.collection.mutable

class TrieNode[T <: TrieItem](val index: Option[Int] = None, var item: Option[T] = None) extends Trie[T] {
  /**
   * Child nodes keyed by the indexAt value of the edge leading to them; the root's own index is
   * None.
   */
  private[trie] val children = new mutable.HashMap[Int, TrieNode[T]]

  override def append(key: T): Unit = {
    def appendHelper(node: TrieNode[T], currentDepth: Int = 0): Unit = {
      // Appending an equal key again replaces the stored item and adds no nodes.
      if (currentDepth == key.length) node.item = Some(key)
      else {
        val index = key.indexAt(currentDepth)
        val child = node.children.getOrElseUpdate(index, new TrieNode[T](Some(index)))
        appendHelper(child, currentDepth + 1)
      }
    }

    appendHelper(this)
  }

  override def foreach[U](f: (T) => U) = {
    // Visits the trie breadth-first, one level per call, so shorter keys come before longer ones.
    def foreachHelper(nodes: Seq[TrieNode[T]]): Unit = {
      if (nodes.size != 0) {
        nodes.foreach(node => node.item.foreach(f))
        foreachHelper(nodes.flatMap(_.children.values))
      }
    }

    foreachHelper(Seq(this))
  }

  override def findByPrefix(prefix: T): Seq[T] = {
    def helper(currentDepth: Int, node: TrieNode[T], items: mutable.ListBuffer[T]): mutable.ListBuffer[T] = {
      if (currentDepth == prefix.length) {
        // Collects every item under this node through its foreach, including the prefix itself if
        // stored; an unmatched prefix yields an empty buffer.
        items ++ node
      } else {
        node.children.get(prefix.indexAt(currentDepth)) match {
          case Some(child) => helper(currentDepth + 1, child, items)
          case None => items
        }
      }
    }

    helper(0, this, new mutable.ListBuffer[T])
  }

  override def contains(item: T): Boolean = {
    def helper(currentDepth: Int, node: TrieNode[T]): Boolean = {
      // A node that only lies on the path of a longer key holds no item, so this is false.
      if (currentDepth == item.length) node.item.isDefined
      else {
        node.children.get(item.indexAt(currentDepth)) match {
          case Some(child) => helper(currentDepth + 1, child)
          case None => false
        }
      }
    }

    helper(0, this)
  }

  override def remove(item: T): Boolean = {
    pathTo(item) match {
      case Some(path) =>
        // For key "ab" the path is root, a, b, so depth starts at 2.
        var depth = path.length - 1
        var continue = true
        path(depth).item = None
        while (depth > 0 && continue) {
          val current = path(depth)
          // Stops pruning at the first node still holding a key.
          if (current.item.isDefined) continue = false
          else {
            val parent = path(depth - 1)
            // Only childless nodes are cut; a node with children stays, but the walk continues to
            // its parent.
            if (current.children.isEmpty) parent.children.remove(item.indexAt(depth - 1))
          }
          depth -= 1
        }
        true
      case None => false
    }
  }

  private[trie] def pathTo(item: T): Option[mutable.ListBuffer[TrieNode[T]]] = {
    def helper(buffer: mutable.ListBuffer[TrieNode[T]], currentDepth: Int, node: TrieNode[T]): Option[mutable.ListBuffer[TrieNode[T]]] = {
      if (currentDepth == item.length) {
        // Gives None when the path exists but ends at a node with no item.
        node.item.map(_ => buffer += node)
      } else {
        node.children.get(item.indexAt(currentDepth)) match {
          case Some(found) =>
            buffer += node
            helper(buffer, currentDepth + 1, found)
          case None => None
        }
      }
    }

    helper(new mutable.ListBuffer[TrieNode[T]], 0, this)
  }

  override def toString(): String = s"Trie(index=$index,item=$item)"
}
