/*
 * Demonstrates the trie and the distance builders: four words go into a trie that is then searched
 * by prefix, probed, pruned and listed, and four 3-element points get sign-based distances both
 * locally as Breeze vectors and through Spark as a two-partition RDD, each printing one pair
 * lookup and the whole sequence.
 */
package example

import breeze.linalg.{DenseVector => BDV, Vector => BV}
import org.apache.spark.{SparkConf, SparkContext}
import org.apache.spark.mllib.linalg.Vectors

import distance.RandomLSH
import trie.{TrieItem, TrieNode}

/** A word whose positions map to their character codes */
case class Word(text: String) extends TrieItem {
    override def length() = text.length
    /**
     * Each character's code is one trie step, so "car" walks 99, 97, then 114.
     */
    override def indexAt(pos: Int) = text.charAt(pos).toInt
}

object Example {
    def main(args: Array[String]): Unit = {
        val words = new TrieNode[Word]()
        Seq("car", "cart", "care", "dog").foreach(w => words.append(Word(w)))
        println(s"findByPrefix(car): ${words.findByPrefix(Word("car")).map(_.text)}")
        println(s"contains(ca): ${words.contains(Word("ca"))}, contains(cart): ${words.contains(Word("cart"))}")
        println(s"remove(cart): ${words.remove(Word("cart"))}, remove(cat): ${words.remove(Word("cat"))}")
        println(s"all words: ${words.map(_.text)}")

        val points = Array(Array(1.0, 2.0, 3.0), Array(-1.0, -2.0, -3.0), Array(2.0, 4.0, 6.0), Array(0.5, -1.0, 2.0))

        val local = RandomLSH.local(points.map(p => BDV(p): BV[Double]), 10)
        println(s"local lookup(1, 0): ${local.lookup(1, 0)}, toSeq: ${local.toSeq().mkString(", ")}")

        val sc = new SparkContext(new SparkConf().setMaster("local[2]").setAppName("example"))
        // The context is stopped in finally, so it shuts down even if a build or a lookup throws.
        try {
            val distributed = RandomLSH(sc, sc.parallelize(points.map(Vectors.dense).toSeq, 2))
            println(s"distributed lookup(1, 0): ${distributed.lookup(1, 0)}, toSeq: ${distributed.toSeq().mkString(", ")}")
        } finally sc.stop()
    }
}
