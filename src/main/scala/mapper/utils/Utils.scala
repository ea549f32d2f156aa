package mapper.utils

import org.apache.spark.mllib.linalg.{Vector => SparkVector, Vectors}
import org.apache.spark.mllib.linalg.distributed.{BlockMatrix, IndexedRow, IndexedRowMatrix}
import org.apache.spark.rdd.RDD

import breeze.linalg.{DenseVector => BDV}

/** Conversions between Spark mllib and Breeze types */
object Utils {
    def toBreeze(v: SparkVector): BDV[Double] = BDV(v.toArray)

    def toSpark(v: BDV[Double]): SparkVector = Vectors.dense(v.toArray)

    /** Row i of the matrix is the RDD's i-th vector */
    def toBlockMatrix(rdd: RDD[SparkVector]): BlockMatrix =
        new IndexedRowMatrix(rdd.zipWithIndex.map { case (v, i) => IndexedRow(i, v) }).toBlockMatrix
}
