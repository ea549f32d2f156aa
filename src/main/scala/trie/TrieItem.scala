package trie

/**
 * Abstraction for entry type that can be used in Trie
 */
trait TrieItem {
  /**
   * Number of dimensions in entry, i.e. the positions that can be passed to indexAt.
   */
  def length(): Int

  /**
   * Maps a dimension in entry to number that should be in range 0 <= n < trie order. E.g for ascii character 
   * function should return number representation of this character.
   */
  def indexAt(pos: Int): Int
}
