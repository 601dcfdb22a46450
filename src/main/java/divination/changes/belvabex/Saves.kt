/*
 * Lists saved results from the string preference "saves", which holds comma-joined JSON objects
 * with "valores" and "time" fields, in a one-column RecyclerView through SavesAdapter. When
 * nothing is stored, an empty-state view with two animated cards is shown instead. The adapter
 * receives DeleteConfirmHandler and calls it when a record is to be deleted. Depending on the
 * "delavis" float preference, the handler either opens a confirmation notice wired to
 * SavesDeleteListener or calls removeSave at once. removeSave edits the in-memory list, refreshes
 * the adapter and writes the remaining records back to the preference in stored order.
 */
package divination.changes.belvabex

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.hexagram.ResultShareListener
import app.hexagram.SavesDeleteListener
import app.belvabex.clicks.SavesAdapter
import model.SaveRecord
import org.json.JSONArray

class Saves : Fragment() {

    /**
     * Filled by onViewCreated in the reverse of stored order and edited by removeSave through
     * display positions.
     */
    private val items: ArrayList<SaveRecord> = ArrayList()

    /**
     * Stays null unless onViewCreated finds saves and a context. removeSave dereferences it with
     * !!, so deleting needs a populated list.
     */
    private var adapter: SavesAdapter? = null

    /**
     * Created once per fragment instance; the adapter calls it with the position of the record to
     * delete.
     */
    private val onConfirmAction : (Int) -> Unit = DeleteConfirmHandler()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_saves, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        requireView().findViewById<RecyclerView>(R.id.menuitemsRes).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.menuitemsRes).layoutManager = GridLayoutManager(context, 1)

        val saves = (activity as MainActivity).getStringPref("saves")
        // nothing starts hidden and is made visible again only by showEmptyState.
        requireView().findViewById<RelativeLayout>(R.id.nothing).visibility = View.GONE

        if(saves != "" ){
            requireView().findViewById<RelativeLayout>(R.id.avisoinicial).visibility = View.GONE

            // Cleared first because the fragment instance, and with it this list, can outlive its
            // view. Without this, a recreated view would list each record twice.
            items.clear()
            // The stored text has no surrounding brackets, so they are added here. For example,
            // {"valores":"a","time":"1"},{"valores":"b","time":"2"} parses as a two-element array.
            val jsonArray = JSONArray("[$saves]")
            for (i in 0 until jsonArray.length()) {
                val record = SaveRecord(null, null)

                record.values = jsonArray.getJSONObject(i).getString("valores")
                val timestamp = jsonArray.getJSONObject(i).getString("time")
                record.time = timestamp
                items.add(record)
            }
            // Reversed so the last stored record becomes the first row; removeSave depends on this
            // order when writing back.
            items.reverse()
            // If the context is null, adapter stays null and the RecyclerView is given no adapter.
            adapter = context?.let {
                SavesAdapter(it, (activity as MainActivity), items, requireView(), onConfirmAction)
            }

            requireView().findViewById<RecyclerView>(R.id.menuitemsRes).adapter = adapter
        }
        else {
            showEmptyState()
        }
    }

    fun hideNotice(){
        // Plays the same 400 ms fade and zoom that open the notice, using the exit and zoom-out
        // animations.
        val aniFadeOut = AnimationUtils.loadAnimation(requireContext(), R.anim.fragment_fade_exit)
        aniFadeOut.duration = 400
        val aniZoomOut = AnimationUtils.loadAnimation(requireContext(), R.anim.zoom_out)
        aniZoomOut.duration = 400
        requireView().findViewById<RelativeLayout>(R.id.avisoinicial).startAnimation(aniFadeOut)
        requireView().findViewById<LinearLayout>(R.id.dentro).startAnimation(aniZoomOut)
        requireView().findViewById<RelativeLayout>(R.id.avisoinicial).visibility = View.GONE
    }

    private fun showEmptyState(){
        val zoomInr = AnimationUtils.loadAnimation(requireContext(), R.anim.zoom_in)
        zoomInr.duration = 450
        val zoomInl = AnimationUtils.loadAnimation(requireContext(), R.anim.zoom_in)
        zoomInl.duration = 450
        // The second card starts 150 ms after the first, so the pair finishes at 600 ms rather
        // than 450.
        zoomInl.startOffset = 150
        requireView().findViewById<ImageView>(R.id.card1).startAnimation(zoomInr)
        requireView().findViewById<ImageView>(R.id.card2).startAnimation(zoomInl)

        requireView().findViewById<RelativeLayout>(R.id.nothing).visibility = View.VISIBLE
    }
    /**
     * Declared inner so it can reach activity, requireView and this@Saves when the adapter invokes
     * it.
     */
    private inner class DeleteConfirmHandler: (Int) -> Unit {
        override fun invoke(position: Int) {
            (activity as MainActivity).addAnimToBtn(requireView().findViewById(R.id.confirmar))
            (activity as MainActivity).addAnimToBtn(requireView().findViewById(R.id.cancel))
            // -1f is read as "delavis" not yet set, so the notice is shown. Any stored value
            // deletes the record at once without asking.
            if((activity as MainActivity).getFloatPref("delavis") == -1f){
                // confirmar gets mode 0 and nunca gets mode 1, both bound to the same position.
                requireView().findViewById<ImageView>(R.id.confirmar).setOnClickListener(SavesDeleteListener(this@Saves, position, 0))
                requireView().findViewById<RelativeLayout>(R.id.avisoinicial).visibility = View.VISIBLE
                val aniFadeIn = AnimationUtils.loadAnimation(requireContext(), R.anim.fragment_fade_enter)
                aniFadeIn.duration = 400
                val aniZoomIn = AnimationUtils.loadAnimation(requireContext(), R.anim.zoom_in)
                aniZoomIn.duration = 400
                requireView().findViewById<RelativeLayout>(R.id.avisoinicial).startAnimation(aniFadeIn)
                requireView().findViewById<LinearLayout>(R.id.dentro).startAnimation(aniZoomIn)
                requireView().findViewById<ImageView>(R.id.cancel).setOnClickListener( ResultShareListener(this@Saves))
                requireView().findViewById<TextView>(R.id.nunca).setOnClickListener(SavesDeleteListener(this@Saves, position, 1))
            }
            else {
                // stillAsk is true here because no notice was opened, so removeSave skips
                // hideNotice.
                removeSave(this@Saves, position, true)
            }
        }
    }

    companion object {
        /**
         * Removes a saved result and stores the remaining ones.
         * @param app the fragment holding the list
         * @param item position of the item in the list
         * @param stillAsk when false, the confirmation notice is hidden afterwards
         */
        fun removeSave(app: Saves, item: Int, stillAsk: Boolean){
            // item is a display position; an index outside items throws before anything is written
            // to the preference.
            app.items.removeAt(item)
            app.adapter!!.notifyDataSetChanged()

            var newsaves = ""
            // the list was reversed when loaded, so it is written back in stored order
            for (i in app.items.size - 1 downTo 0) {
                // Example: displayed [C, B, A] is written as i=2 A, i=1 ,B, i=0 ,C, giving A,B,C.
                // Only the first written element skips the comma. An empty list writes "", which
                // onViewCreated treats as no saves.
                newsaves+= (if (i != app.items.size - 1) "," else "") + "{\"valores\": \"" +  app.items[i].values + "\",\"time\":\"" + app.items[i].time + "\"}"
            }
            (app.activity as MainActivity).putStringPref("saves", newsaves)

            // Once the last record is removed, the empty state is animated in right away without
            // reloading the view.
            if(app.items.size == 0){
                app.showEmptyState()
            }

            if(!stillAsk){
                app.hideNotice()
            }
        }
    }
}
