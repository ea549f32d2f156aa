package trie

/**
 * Trie interface definition
 */
trait Trie[T <: TrieItem] extends Traversable[T] {

  /**
   * Append new key into trie
   */
  def append(key: T): Unit

  /**
   * Return all entries that starts with prefix. Prefix entry is included in result.
   */
  def findByPrefix(prefix: T): Seq[T]

  /**
   * Check if is trie contains entry
   */
  def contains(item: T): Boolean

  /**
   * Tries to remove entry from trie. Return TRUE if entry was removed, otherwise FALSE
   */
  def remove(item: T): Boolean
}
