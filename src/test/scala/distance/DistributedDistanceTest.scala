/*
 * Checks the Spark-built distances on a local context with five rows split over three partitions.
 * Opposite rows are 40.0 apart and rows pointing the same way are 0.0 apart. Lookups work in
 * either order and follow each row's position in the input, and an empty RDD is refused.
 */
package distance

import org.apache.spark.{SparkConf, SparkContext}
import org.apache.spark.mllib.linalg.{Vector => SparkVector, Vectors}
import org.junit.Assert._
import org.junit.Test

class DistributedDistanceTest {
    @Test def distributedGivesCondensedSignDistancesByRowIndex(): Unit = {
        val sc = new SparkContext(new SparkConf().setMaster("local[2]").setAppName("test").set("spark.ui.enabled", "false"))
        try {
            val rows = Seq(Vectors.dense(1.0, 2.0, 3.0), Vectors.dense(0.5, -1.0, 2.0), Vectors.dense(-3.0, 1.0, 0.5),
                Vectors.dense(-1.0, -2.0, -3.0), Vectors.dense(2.0, 4.0, 6.0))
            val dist = RandomLSH(sc, sc.parallelize(rows, 3), 10, 2)
            assertEquals(40.0, dist.lookup(3, 0), 0.0)
            assertEquals(0.0, dist.lookup(4, 0), 0.0)
            assertEquals(0.0, dist.lookup(0, 4), 0.0)
            assertEquals(40.0, dist.lookup(4, 3), 0.0)
            // For five rows the pairs run (1,0), (2,0), (3,0), (4,0), (2,1) and so on: the ten
            // pairs below the diagonal, column by column, which toSeq must match.
            val lookups = for (j <- 0 until 5; i <- j + 1 until 5) yield dist.lookup(i, j)
            assertEquals(lookups, dist.toSeq().toIndexedSeq)
            try { RandomLSH(sc, sc.emptyRDD[SparkVector]); fail("an empty RDD has no distances") }
            catch { case _: UnsupportedOperationException => }
        } finally sc.stop()
    }
}
