/*
 * Stores pairwise distances among a set of points in condensed form, one value per unordered pair,
 * and builds them by signed random projection. RandomLSH.apply uses Spark block matrices and
 * returns an RDD-backed DistributedDistance, while local uses Breeze in memory and returns
 * LocalDistance. Both list pairs with the lower index first and in ascending order, which is the
 * layout squareToCondensed relies on.
 */
package distance

import org.apache.spark.mllib.linalg.{Vector => SparkVector}
import org.apache.spark.mllib.linalg.distributed._
import org.apache.spark.mllib.random.RandomRDDs._
import org.apache.spark.mllib.linalg.Vectors
import org.apache.spark.SparkContext
import org.apache.spark.rdd.RDD

import mapper.utils.Utils._
import breeze.linalg.{DenseMatrix => BDM, DenseVector => BDV, _}
import breeze.numerics.signum
import breeze.stats.distributions._
import breeze.stats.distributions.Rand.VariableSeed._

/** Compressed (pair-wise) distance representation */
trait Distance {
    val n: Long

    def lookup(i: Int, j: Int): Double

    /** Convert (i,j) index from square distance matrix to condensed distance vector; (i,j) and (j,i) are one pair */
    def squareToCondensed(i: Int, j: Int) = {
        val (row, col) = (i max j, i min j)
        // Precondition is i != j because the diagonal is not stored. For example, with n=4 the
        // pair (2,1) gives col=1 and row=2, so 4-1+2-1-1=3, the slot after (0,1),(0,2),(0,3).
        n * col - col * (col + 1) / 2 + row - 1 - col
    }

    def toSeq(): Seq[Double]
}

case class DistributedDistance(condensedDistances: RDD[Double], n: Long) extends Distance {
    /**
     * Keys each distance by its position so lookup can find it by condensed index; each lookup
     * runs a separate Spark job.
     */
    val indexedDistances = condensedDistances.zipWithIndex().map { case (v, i) => (i, v) }

    override def lookup(i: Int, j: Int) = {
        val distance = indexedDistances.lookup(squareToCondensed(i,j))(0)
        println(s"--- dist lookup idx $distance")
        distance
    }

    override def toSeq() = condensedDistances.collect().toSeq
}

case class LocalDistance(condensedDistances: Seq[Double], n: Long) extends Distance {
    override def lookup(i: Int, j: Int) = {
        val index = squareToCondensed(i,j).toInt
        println(s"--- local lookup idx $index")
        condensedDistances(index)
    }

    override def toSeq() = condensedDistances
}

/**
  * Random Sampling Locality-Sensitive Hashing
  */
object RandomLSH {

    /**
     * Here n is the number of random projections, not the point count. k comes from the first row,
     * and u forms a k x n matrix of N(0,1) values.
     */
    def apply(sc: SparkContext, rdd: RDD[SparkVector], n: Int = 10, numPartitions: Int = 10): Distance = {
        val k = rdd.first.size
        val u: RDD[SparkVector] = normalVectorRDD(sc, k, n, numPartitions)

        // (rdd x k) * (k x n)
        val projection: BlockMatrix = toBlockMatrix(rdd).multiply(toBlockMatrix(u))

        // signed random projection
        val lsh = projection.toIndexedRowMatrix.rows.map( x => (x.index, toSpark(signum(toBreeze(x.vector)))) )

        // One distance per pair of distinct rows, ordered by row index; two sign bits of opposite sign add 4.
        val distances = (lsh cartesian lsh)
            .filter {case ((a,_),(b,_)) => a < b}
            .sortBy {case ((a,_),(b,_)) => (a,b)}
            .map {case ((_,x),(_,y)) => Vectors.sqdist(x,y)}

        DistributedDistance(distances, rdd.count)
    }

    /**
     * Yields every ordered pair, self-pairs included, with x as the outer loop.
     */
    def cartesian[T](lst: Traversable[T]) = {
        lst.flatMap { x => lst.map { y => (x, y) } }
    }

    def local(data: Array[Vector[Double]], n: Int = 10): Distance = {
        println(s"local $data, ${data.length}")
        val k = data(0).length
        println(s"k: $k")
        val normal01 = Gaussian(0.0, 1.0)
        val u = BDM(data.map(_.toArray):_*)
        val v = BDM.rand(k,n, normal01)

        val projection = u * v

        println(s"projection size, ${projection.rows}, ${projection.cols}")
        println(s"projection size, ${projection.data.length}")

        // Breeze stores data column-major, so the matrix is transposed first; that way each data
        // row's n signs are contiguous and grouped(n) yields one vector per row.
        val lsh = projection.map(signum(_)).t.toArray.grouped(n).toSeq.map(x => toSpark(BDV(x)))

        println(s"lsh size ${lsh.length}")

        lsh.foreach(x => println(s"- size: ${x.size}"))

        // The a < b filter keeps each unordered pair once, in the same (0,1),(0,2),…,(1,2) order
        // that squareToCondensed expects.
        val distances = cartesian(lsh.zipWithIndex)
            .collect {case ((x,a),(y,b)) if a < b => Vectors.sqdist(x,y)}

        LocalDistance(distances.toSeq, data.length)
    }
}
