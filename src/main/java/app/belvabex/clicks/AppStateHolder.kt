/*
 * Backs the list of the 64 hexagrams. Each cell's title is a string resource found by name through
 * the activity. A tap goes to a ClickListener that gets this adapter and two trigram entries
 * chosen by the pair's binary list.
 */
package app.belvabex.clicks

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import divination.changes.belvabex.MainActivity
import divination.changes.belvabex.R
import divination.changes.belvabex.lista
import model.HexagramPair

/**
 * Adapter of the list of the 64: each cell shows its hexagram and opens its meaning.
 */
class AppStateHolder(
    private val context: Context,
    val activity: MainActivity,
    val view: View,
    private val items: ArrayList<HexagramPair>
) : RecyclerView.Adapter<AppStateHolder.Cell>() {

    class Cell(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Cell(LayoutInflater.from(context).inflate(R.layout.item_hexagram, parent, false))

    override fun onBindViewHolder(holder: Cell, position: Int) {
        val item = items[position]
        /**
         * The resource name is "hex" followed by the hexagram's number, so value 12 reads "hex12".
         * getStringByName gives "" when no such string exists.
         */
        holder.itemView.findViewById<TextView>(R.id.title).text = activity.getStringByName("hex" + item.value)
        /**
         * binary[0] indexes lista.trigrams and binary[1] indexes lista.trigramsAlt, so each cell
         * gets a pair built from both tables.
         */
        holder.itemView.setOnClickListener(
            ClickListener(this, lista.trigrams[item.binary[0]], lista.trigramsAlt[item.binary[1]])
        )
    }

    override fun getItemCount() = items.size

    /** The line type a trigram bit stands for. */
    fun label(bit: Int): String = if (bit == 1) "line" else "broken"

    companion object {
        /** Set when a hexagram is opened from the list: its result shows the meaning only. */
        var showMeaningOnly = false
    }
}
