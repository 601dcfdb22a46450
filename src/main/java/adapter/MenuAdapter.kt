/*
 * Fills a RecyclerView with the menu's grid of other apps, one item_app cell per entry of items.
 * onBindViewHolder sets each cell's title, looks up its icon by name and installs a tap handler
 * that hands the entry's link to the system.
 */
package adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import divination.changes.belvabex.MainActivity
import divination.changes.belvabex.R
import item.MenuItem2

/**
 * The menu's grid of other apps: icon and title, a tap opens the entry's link.
 */
class MenuAdapter(
    private val context: Context,
    private val activity: MainActivity,
    private val items: ArrayList<MenuItem2>
) : RecyclerView.Adapter<MenuAdapter.Cell>() {

    class Cell(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Cell(LayoutInflater.from(context).inflate(R.layout.item_app, parent, false))

    override fun onBindViewHolder(holder: Cell, position: Int) {
        val item = items[position]
        holder.itemView.findViewById<TextView>(R.id.title).text = item.title
        /**
         * The entry's image string is used as a drawable resource name in the app's own package.
         * getIdentifier returns 0 when no drawable has that name.
         */
        holder.itemView.findViewById<ImageView>(R.id.image)
            .setImageResource(context.resources.getIdentifier(item.image, "drawable", context.packageName))
        /**
         * The link is read from the bound entry when the tap happens. It is parsed into a Uri and
         * opened with an ACTION_VIEW intent started from the activity.
         */
        holder.itemView.setOnClickListener {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(item.link)))
        }
    }

    override fun getItemCount() = items.size
}
