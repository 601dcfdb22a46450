/*
 * Lists the saved throws and reopens one as a result. Each row shows the record's line types and
 * its save time. The delete button reports the row's position to onDelete. A row tap writes shared
 * state that the result view is opened with.
 */
package app.belvabex.clicks

import android.content.Context
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import divination.changes.belvabex.CardPicker
import divination.changes.belvabex.MainActivity
import divination.changes.belvabex.R
import model.SaveRecord

/**
 * Adapter of the saved throws: a tap opens one, its delete button asks through onDelete.
 */
class SavesAdapter(
    private val context: Context,
    private val activity: MainActivity,
    private val items: ArrayList<SaveRecord>,
    private val view: View,
    private val onDelete: (Int) -> Unit
) : RecyclerView.Adapter<SavesAdapter.Row>() {

    class Row(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Row(LayoutInflater.from(context).inflate(R.layout.item_save, parent, false))

    override fun onBindViewHolder(holder: Row, position: Int) {
        val item = items[position]
        /**
         * Commas become spaces, so "line,broken" shows as "line broken".
         */
        holder.itemView.findViewById<TextView>(R.id.title).text = item.values!!.replace(",", " ")
        holder.itemView.findViewById<TextView>(R.id.time).text =
            DateFormat.format("yyyy-MM-dd HH:mm", item.time!!.toLong())
        /**
         * adapterPosition is read at tap time, so after earlier rows are removed the callback
         * still gets this row's current index. It is -1 while the row has no position.
         */
        holder.itemView.findViewById<View>(R.id.delete).setOnClickListener { onDelete(holder.adapterPosition) }
        holder.itemView.setOnClickListener {
            // Splitting the stored text puts back the same list of line types that saveResult
            // joined.
            CardPicker.lineTypes = ArrayList(item.values!!.split(","))
            openedFromSaves = true
            activity.maybeShowInterstitial()
            // CardPicker.lineTypes and openedFromSaves are both set before this navigation, and an
            // interstitial may show first.
            Navigation.findNavController(view).navigate(R.id.resultview, null)
        }
    }

    override fun getItemCount() = items.size

    companion object {
        /** Set when a result is opened from the saves: that result hides its buttons. */
        var openedFromSaves = false
    }
}
