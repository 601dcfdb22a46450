/*
 * Shows the hexagram list as a three-column grid and sets the action bar title. On the first view
 * it builds 64 HexagramPair entries, one for each cell of the 8×8 Result.HEXAGRAM_TABLE, sorts
 * them by table value and stores the sorted list in the companion. Every view then binds that
 * stored list through a new AppStateHolder adapter. The companion also holds two trigram tables of
 * eight three-digit 0/1 rows.
 */
package divination.changes.belvabex

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.belvabex.clicks.AppStateHolder
import model.HexagramPair

class lista : Fragment() {

    private var adapter: AppStateHolder? = null

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Marks the grid's size as not depending on its adapter contents.
        requireView().findViewById<RecyclerView>(R.id.menuitemsRes).setHasFixedSize(true)

        val mLayoutManager: RecyclerView.LayoutManager =
            GridLayoutManager(context, 3)
        requireView().findViewById<RecyclerView>(R.id.menuitemsRes).layoutManager =
            mLayoutManager

        val activity = this.activity as? AppCompatActivity
        val actionBar = activity?.supportActionBar
        if (actionBar != null) {
            actionBar.title = getString(R.string.listarunas)
        }

        // The list is kept in the companion, so any later view of this fragment reuses it instead
        // of rebuilding it.
        if (hexagrams == null) {
            val hexagramsList: MutableList<HexagramPair> = mutableListOf()

            // One entry per pair of trigram indices, sorted by its table value
            for (i in 0..7) {
                for (j in 0..7) {
                    val value: Int =
                        Result.HEXAGRAM_TABLE.get(i).get(j)
                    // Stores the row and column that produced the value; for example, i = 2 and j
                    // = 5 give [2, 5] with the value HEXAGRAM_TABLE[2][5].
                    val binary: ArrayList<Int> = arrayListOf(i, j)
                    hexagramsList.add(HexagramPair(value, binary))
                }
            }

            val comparator: Comparator<HexagramPair> = ValueComparator()
            // sortedWith is a stable sort, so entries with equal values keep their row-then-column
            // order.
            hexagrams = ArrayList(hexagramsList.sortedWith(comparator))
        }

        val context = context
        // If the fragment has no context, adapter stays null, the grid gets no adapter and the
        // notify call below is skipped.
        adapter = context?.let { AppStateHolder(it, this.activity as MainActivity, requireView(), hexagrams!!) }
        requireView().findViewById<RecyclerView>(R.id.menuitemsRes).adapter = adapter
        adapter?.notifyDataSetChanged()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_lista, container, false)
    }


    /**
     * Orders entries by ascending value; for example, values 3 and 7 compare negative, so the
     * entry with 3 comes first.
     */
    private class ValueComparator : Comparator<HexagramPair> {
        override fun compare(a: HexagramPair, b: HexagramPair): Int {
            val valueA = a.value
            val valueB = b.value
            return valueA.compareTo(valueB)
        }
    }

    companion object {
        var hexagrams: ArrayList<HexagramPair>? = null
        /**
         * Eight rows of three 0/1 entries; trigramsAlt below holds the same rows in the same
         * order.
         */
        val trigrams: Array<Array<Int>> = arrayOf(
            arrayOf(1, 1, 1), arrayOf(1, 0, 0), arrayOf(0, 1, 0),
            arrayOf(0, 0, 1), arrayOf(0, 0, 0), arrayOf(0, 1, 1),
            arrayOf(1, 0, 1), arrayOf(1, 1, 0)
        )
        val trigramsAlt: Array<Array<Int>> = arrayOf(
            arrayOf(1, 1, 1), arrayOf(1, 0, 0), arrayOf(0, 1, 0),
            arrayOf(0, 0, 1), arrayOf(0, 0, 0), arrayOf(0, 1, 1),
            arrayOf(1, 0, 1), arrayOf(1, 1, 0)
        )
    }

}
