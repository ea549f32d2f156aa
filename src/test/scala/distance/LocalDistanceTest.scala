/*
 * Checks the local distances for four Breeze points: opposite points are 40.0 apart,
 * same-direction points 0.0, and either argument order gives the same value. toSeq must follow the
 * column-by-column lower-triangle order, and an index past the last point throws.
 */
package distance

import breeze.linalg.{DenseVector => BDV, Vector => BV}
import org.junit.Assert._
import org.junit.Test

class LocalDistanceTest {
    @Test def localGivesCondensedSignDistances(): Unit = {
        val points = Array[BV[Double]](BDV(1.0, 2.0, 3.0), BDV(-1.0, -2.0, -3.0), BDV(2.0, 4.0, 6.0), BDV(0.5, -1.0, 2.0))
        val dist = RandomLSH.local(points, 10)
        assertEquals(40.0, dist.lookup(1, 0), 0.0)
        assertEquals(40.0, dist.lookup(0, 1), 0.0)
        assertEquals(0.0, dist.lookup(2, 0), 0.0)
        assertEquals(40.0, dist.lookup(2, 1), 0.0)
        val lookups = for (j <- 0 until 4; i <- j + 1 until 4) yield dist.lookup(i, j)
        assertEquals(lookups, dist.toSeq().toIndexedSeq)
        try { dist.lookup(4, 3); fail("a pair beyond the points has no distance") }
        catch { case _: IndexOutOfBoundsException => }
    }
}
