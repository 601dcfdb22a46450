package model

/** A hexagram's number and the (row, column) of Result.HEXAGRAM_TABLE that holds it. */
class HexagramPair(val value: Int, val binary: ArrayList<Int>)
