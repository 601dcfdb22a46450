/*
 * Runs a coin-toss screen where the user reveals coins three at a time to build six lines, then
 * shows a result panel. onViewCreated resets the shared lineTypes list, wires the tutorial, help,
 * throw and result buttons, fills the three shared flip animations once and starts them.
 * revealCard then handles each coin tap: it plays a sound, adds 2 or 3 to running counters, and on
 * the last coin of a throw turns those counters into a line kind. That line kind is appended to
 * lineTypes and shown in slot line1 to line6. Later steps run as CardPickerTask objects posted to
 * handler with a numeric code, and onPause drops every pending post.
 */
package divination.changes.belvabex

import android.animation.ValueAnimator
import android.media.PlaybackParams
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.sofakingforever.stars.AnimatedStarsView

import particles.EmitterEndListener
import particles.EmitterUpdateListener
import particles.ParticleEmitter
import particles.ParticleView

import initializers.ParticleInitConfig
import initializers.ParticleRotationConfig

import app.hexagram.CardPickerClickListener
import app.hexagram.CardPickerResetListener
import app.hexagram.CardPickerTask

/**
 * Keeps per-screen toss state in plain fields that revealCard reads and updates, so every reveal
 * must go through revealCard on the main thread.
 */
class CardPicker : Fragment() {
    /**
     * lineTypes lives in the companion, so it is shared by every CardPicker instance and replaced
     * with a new empty list each time a view is created.
     */
    companion object {
        // Kind of each drawn line, in drawing order
        var lineTypes: ArrayList<String>? = null
    }

    /**
     * Number of coins per throw. It stays 0 until onViewCreated sets it to 3, so revealCard does
     * nothing before that because throwIndex < 0 is false.
     */
    var throwCount = 0
    @JvmField
    var confettiEmitter: ParticleEmitter? = null
    /**
     * Running sum of the coin values of the current throw, each coin adding 2 or 3; its parity
     * decides between broken and solid lines when the coins are mixed.
     */
    @JvmField
    var lineValueSum = 0
    /**
     * Count of finished lines. It is raised before the slot lookup, so the first line uses tag
     * line1 and the sixth, line6, triggers the result panel.
     */
    var linesDrawn = 0
    /**
     * Number of coins in the current throw that came up 3; reaching 3 picks the point kind.
     */
    @JvmField
    var threeCount = 0
    /**
     * Number of coins in the current throw that came up 2; reaching 3 picks the cross kind.
     */
    @JvmField
    var twoCount = 0
    /**
     * Index of the next coin to reveal. It is raised only at the end of revealCard, and revealCard
     * never lowers it, so once it reaches throwCount further reveals are ignored.
     */
    @JvmField
    var throwIndex = 0
    /**
     * Handler() with no argument binds to the looper of the thread that builds the fragment. All
     * delayed CardPickerTask posts go through it, which lets onPause cancel them in one call.
     */
    val handler = Handler()
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Returns null when the fragment has no view yet or its view is gone, because view is null
     * then.
     */
    fun findCachedView(id: Int): View? = view?.findViewById(id)

    /**
     * The stars background belongs to the activity, so each time this screen resumes it makes that
     * view visible again. The cast assumes the host is MainActivity.
     */
    override fun onResume() {
        super.onResume()
        (activity as MainActivity).findViewById<AnimatedStarsView>(R.id.starsback).visibility =
            View.VISIBLE
    }

    /**
     * Passing null removes every queued callback and message, so pending steps such as the next
     * throw or the confetti start never run after the screen is paused.
     */
    override fun onPause() {
        super.onPause()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Inflates without attaching, as Fragment requires; the system adds the view to container
     * itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_card_picker, container, false)
    }

    /**
     * The order matters: panels are hidden and state reset before listeners are attached, and
     * throwCount is set before the user can tap the throw area.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Starts a fresh line list for this session, dropping kinds left by an earlier view,
        // because the list is shared through the companion.
        lineTypes = ArrayList<String>()
        view.findViewById<LinearLayout>(R.id.linespanel).visibility = View.INVISIBLE
        view.findViewById<LinearLayout>(R.id.numeros).visibility = View.INVISIBLE
        // Code 0 is the first queued step, run after 200 ms; it is cancelled if the screen pauses
        // first.
        handler.postDelayed(CardPickerTask(this, 0), 200)
        val mainActivity = activity as MainActivity
        mainActivity.addAnimToBtn(view.findViewById(R.id.help))
        mainActivity.addAnimToBtn(view.findViewById(R.id.entendido))
        // A stored value of -1f for the oraculo preference selects the tutorial path. The same
        // button then gets listener code 0 and the tutorial panel is shown; any other value uses
        // code 1 and hides the panel.
        if (mainActivity.getFloatPref("oraculo") == -1f) {
            view.findViewById<Button>(R.id.entendido).setOnClickListener(
                CardPickerClickListener(
                    this,
                    0
                )
            )
            view.findViewById<RelativeLayout>(R.id.tuto).visibility = View.VISIBLE
        } else {
            view.findViewById<Button>(R.id.entendido).setOnClickListener(
                CardPickerClickListener(
                    this,
                    1
                )
            )
            view.findViewById<RelativeLayout>(R.id.tuto).visibility = View.GONE
        }
        // Listener codes tell CardPickerClickListener which action to run: 2 for help, 3 for the
        // throw area.
        view.findViewById<ImageView>(R.id.help).setOnClickListener(CardPickerClickListener(this, 2))
        // The safe cast and null check mean a host without a support action bar simply keeps its
        // title.
        val compatActivity = activity as? AppCompatActivity
        val actionBar = compatActivity?.supportActionBar
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.titleoracle))
        }
        // Three coins make one line; revealCard compares throwIndex against this value.
        throwCount = 3
        mainActivity.addAnimToBtn(view.findViewById(R.id.tirar))
        view.findViewById<LinearLayout>(R.id.tirar)
            .setOnClickListener(CardPickerClickListener(this, 3))
        // The three flip animations are static on MainActivity and outlive this view. Frames are
        // added only while the first one is empty, so reopening the screen does not append another
        // 27 frames to each. Only animationDrawable is checked, because all three are always
        // filled together here.
        if (MainActivity.animationDrawable.numberOfFrames == 0) {
            // Each animation gets frames coinflip0000 to coinflip0026 at 30 ms each, so one cycle
            // is 27 × 30 = 810 ms.
            MainActivity.animationDrawable.addFrame(
                resources.getDrawable(R.drawable.coinflip0000),
                30
            )
            MainActivity.animationDrawable.addFrame(
                resources.getDrawable(R.drawable.coinflip0001),
                30
            )
            MainActivity.animationDrawable.addFrame(
                resources.getDrawable(R.drawable.coinflip0002),
                30
            )
            MainActivity.animationDrawable.addFrame(
                resources.getDrawable(R.drawable.coinflip0003),
                30
            )
            MainActivity.animationDrawable.addFrame(
                resources.getDrawable(R.drawable.coinflip0004),
                30
            )
            MainActivity.animationDrawable.addFrame(
                resources.getDrawable(R.drawable.coinflip0005),
                30
            )
            MainActivity.animationDrawable.addFrame(
                resources.getDrawable(R.drawable.coinflip0006),
                30
            )
            MainActivity.animationDrawable.addFrame(
                resources.getDrawable(R.drawable.coinflip0007),
                30
            )
            MainActivity.animationDrawable.addFrame(
                resources.getDrawable(R.drawable.coinflip0008),
                30
            )
            MainActivity.animationDrawable.addFrame(
                resources.getDrawable(R.drawable.coinflip0009),
                30
            )
            MainActivity.animationDrawable.addFrame(
                resources.getDrawable(R.drawable.coinflip0010),
                30
            )
            MainActivity.animationDrawable.addFrame(
                resources.getDrawable(R.drawable.coinflip0011),
                30
            )
            MainActivity.animationDrawable.addFrame(
                resources.getDrawable(R.drawable.coinflip0012),
                30
            )
            MainActivity.animationDrawable.addFrame(
                resources.getDrawable(R.drawable.coinflip0013),
                30
            )
            MainActivity.animationDrawable.addFrame(
                resources.getDrawable(R.drawable.coinflip0014),
                30
            )
            MainActivity.animationDrawable.addFrame(
                resources.getDrawable(R.drawable.coinflip0015),
                30
            )
            MainActivity.animationDrawable.addFrame(
                resources.getDrawable(R.drawable.coinflip0016),
                30
            )
            MainActivity.animationDrawable.addFrame(
                resources.getDrawable(R.drawable.coinflip0017),
                30
            )
            MainActivity.animationDrawable.addFrame(
                resources.getDrawable(R.drawable.coinflip0018),
                30
            )
            MainActivity.animationDrawable.addFrame(
                resources.getDrawable(R.drawable.coinflip0019),
                30
            )
            MainActivity.animationDrawable.addFrame(
                resources.getDrawable(R.drawable.coinflip0020),
                30
            )
            MainActivity.animationDrawable.addFrame(
                resources.getDrawable(R.drawable.coinflip0021),
                30
            )
            MainActivity.animationDrawable.addFrame(
                resources.getDrawable(R.drawable.coinflip0022),
                30
            )
            MainActivity.animationDrawable.addFrame(
                resources.getDrawable(R.drawable.coinflip0023),
                30
            )
            MainActivity.animationDrawable.addFrame(
                resources.getDrawable(R.drawable.coinflip0024),
                30
            )
            MainActivity.animationDrawable.addFrame(
                resources.getDrawable(R.drawable.coinflip0025),
                30
            )
            MainActivity.animationDrawable.addFrame(
                resources.getDrawable(R.drawable.coinflip0026),
                30
            )
            // Same 27-frame sequence as the first coin, kept in its own drawable for the second
            // coin.
            MainActivity.animationDrawable2.addFrame(
                resources.getDrawable(R.drawable.coinflip0000),
                30
            )
            MainActivity.animationDrawable2.addFrame(
                resources.getDrawable(R.drawable.coinflip0001),
                30
            )
            MainActivity.animationDrawable2.addFrame(
                resources.getDrawable(R.drawable.coinflip0002),
                30
            )
            MainActivity.animationDrawable2.addFrame(
                resources.getDrawable(R.drawable.coinflip0003),
                30
            )
            MainActivity.animationDrawable2.addFrame(
                resources.getDrawable(R.drawable.coinflip0004),
                30
            )
            MainActivity.animationDrawable2.addFrame(
                resources.getDrawable(R.drawable.coinflip0005),
                30
            )
            MainActivity.animationDrawable2.addFrame(
                resources.getDrawable(R.drawable.coinflip0006),
                30
            )
            MainActivity.animationDrawable2.addFrame(
                resources.getDrawable(R.drawable.coinflip0007),
                30
            )
            MainActivity.animationDrawable2.addFrame(
                resources.getDrawable(R.drawable.coinflip0008),
                30
            )
            MainActivity.animationDrawable2.addFrame(
                resources.getDrawable(R.drawable.coinflip0009),
                30
            )
            MainActivity.animationDrawable2.addFrame(
                resources.getDrawable(R.drawable.coinflip0010),
                30
            )
            MainActivity.animationDrawable2.addFrame(
                resources.getDrawable(R.drawable.coinflip0011),
                30
            )
            MainActivity.animationDrawable2.addFrame(
                resources.getDrawable(R.drawable.coinflip0012),
                30
            )
            MainActivity.animationDrawable2.addFrame(
                resources.getDrawable(R.drawable.coinflip0013),
                30
            )
            MainActivity.animationDrawable2.addFrame(
                resources.getDrawable(R.drawable.coinflip0014),
                30
            )
            MainActivity.animationDrawable2.addFrame(
                resources.getDrawable(R.drawable.coinflip0015),
                30
            )
            MainActivity.animationDrawable2.addFrame(
                resources.getDrawable(R.drawable.coinflip0016),
                30
            )
            MainActivity.animationDrawable2.addFrame(
                resources.getDrawable(R.drawable.coinflip0017),
                30
            )
            MainActivity.animationDrawable2.addFrame(
                resources.getDrawable(R.drawable.coinflip0018),
                30
            )
            MainActivity.animationDrawable2.addFrame(
                resources.getDrawable(R.drawable.coinflip0019),
                30
            )
            MainActivity.animationDrawable2.addFrame(
                resources.getDrawable(R.drawable.coinflip0020),
                30
            )
            MainActivity.animationDrawable2.addFrame(
                resources.getDrawable(R.drawable.coinflip0021),
                30
            )
            MainActivity.animationDrawable2.addFrame(
                resources.getDrawable(R.drawable.coinflip0022),
                30
            )
            MainActivity.animationDrawable2.addFrame(
                resources.getDrawable(R.drawable.coinflip0023),
                30
            )
            MainActivity.animationDrawable2.addFrame(
                resources.getDrawable(R.drawable.coinflip0024),
                30
            )
            MainActivity.animationDrawable2.addFrame(
                resources.getDrawable(R.drawable.coinflip0025),
                30
            )
            MainActivity.animationDrawable2.addFrame(
                resources.getDrawable(R.drawable.coinflip0026),
                30
            )
            // Same 27-frame sequence again, for the third coin.
            MainActivity.animationDrawable3.addFrame(
                resources.getDrawable(R.drawable.coinflip0000),
                30
            )
            MainActivity.animationDrawable3.addFrame(
                resources.getDrawable(R.drawable.coinflip0001),
                30
            )
            MainActivity.animationDrawable3.addFrame(
                resources.getDrawable(R.drawable.coinflip0002),
                30
            )
            MainActivity.animationDrawable3.addFrame(
                resources.getDrawable(R.drawable.coinflip0003),
                30
            )
            MainActivity.animationDrawable3.addFrame(
                resources.getDrawable(R.drawable.coinflip0004),
                30
            )
            MainActivity.animationDrawable3.addFrame(
                resources.getDrawable(R.drawable.coinflip0005),
                30
            )
            MainActivity.animationDrawable3.addFrame(
                resources.getDrawable(R.drawable.coinflip0006),
                30
            )
            MainActivity.animationDrawable3.addFrame(
                resources.getDrawable(R.drawable.coinflip0007),
                30
            )
            MainActivity.animationDrawable3.addFrame(
                resources.getDrawable(R.drawable.coinflip0008),
                30
            )
            MainActivity.animationDrawable3.addFrame(
                resources.getDrawable(R.drawable.coinflip0009),
                30
            )
            MainActivity.animationDrawable3.addFrame(
                resources.getDrawable(R.drawable.coinflip0010),
                30
            )
            MainActivity.animationDrawable3.addFrame(
                resources.getDrawable(R.drawable.coinflip0011),
                30
            )
            MainActivity.animationDrawable3.addFrame(
                resources.getDrawable(R.drawable.coinflip0012),
                30
            )
            MainActivity.animationDrawable3.addFrame(
                resources.getDrawable(R.drawable.coinflip0013),
                30
            )
            MainActivity.animationDrawable3.addFrame(
                resources.getDrawable(R.drawable.coinflip0014),
                30
            )
            MainActivity.animationDrawable3.addFrame(
                resources.getDrawable(R.drawable.coinflip0015),
                30
            )
            MainActivity.animationDrawable3.addFrame(
                resources.getDrawable(R.drawable.coinflip0016),
                30
            )
            MainActivity.animationDrawable3.addFrame(
                resources.getDrawable(R.drawable.coinflip0017),
                30
            )
            MainActivity.animationDrawable3.addFrame(
                resources.getDrawable(R.drawable.coinflip0018),
                30
            )
            MainActivity.animationDrawable3.addFrame(
                resources.getDrawable(R.drawable.coinflip0019),
                30
            )
            MainActivity.animationDrawable3.addFrame(
                resources.getDrawable(R.drawable.coinflip0020),
                30
            )
            MainActivity.animationDrawable3.addFrame(
                resources.getDrawable(R.drawable.coinflip0021),
                30
            )
            MainActivity.animationDrawable3.addFrame(
                resources.getDrawable(R.drawable.coinflip0022),
                30
            )
            MainActivity.animationDrawable3.addFrame(
                resources.getDrawable(R.drawable.coinflip0023),
                30
            )
            MainActivity.animationDrawable3.addFrame(
                resources.getDrawable(R.drawable.coinflip0024),
                30
            )
            MainActivity.animationDrawable3.addFrame(
                resources.getDrawable(R.drawable.coinflip0025),
                30
            )
            MainActivity.animationDrawable3.addFrame(
                resources.getDrawable(R.drawable.coinflip0026),
                30
            )
        }
        // Each coin view shows its own animation object and starts it at once, so the coins flip
        // until a reveal replaces the image.
        view.findViewById<ImageView>(R.id.coin1).setImageDrawable(MainActivity.animationDrawable)
        view.findViewById<ImageView>(R.id.coin2).setImageDrawable(MainActivity.animationDrawable2)
        view.findViewById<ImageView>(R.id.coin3).setImageDrawable(MainActivity.animationDrawable3)
        MainActivity.animationDrawable.start()
        MainActivity.animationDrawable2.start()
        MainActivity.animationDrawable3.start()
        // The same fragment is passed twice to CardPickerResetListener, as this and as this.
        view.findViewById<Button>(R.id.resultbtn)
            .setOnClickListener(CardPickerResetListener(this, this))
    }

    /**
     * This uses the display density. For example, with density 2, 10 dp is 2 * 10 = 20 px, then
     * rounded.
     */
    fun dpToPx(dpi: Float): Int {
        val r = requireContext().resources
        return Math.round(r.displayMetrics.density * dpi)
    }

    /**
     * Handles a tap on one coin layout. It guards against double reveals, rotates through three
     * sounds, draws a random coin value, finishes a line on the last coin of a throw, and always
     * ends with a feather burst on the coin. Calls after throwIndex reaches throwCount return
     * without effect.
     */
    fun revealCard(layout: RelativeLayout) {
        if (throwIndex < throwCount) {
            // The tag marks a coin as already revealed. Setting it and clearing the touch listener
            // make a repeated tap a no-op, so counters cannot be counted twice for one coin.
            if (layout.tag == "opened") return
            layout.tag = "opened"
            layout.setOnTouchListener(null)
            val mainActivity = activity as MainActivity
            // PlaybackParams exists only from API 23. parms is null otherwise, and every !! on it
            // sits under the same isApi23Plus check.
            val parms =
                if (mainActivity.isApi23Plus!!) PlaybackParams() else null
            // counter cycles 0 → 1 → 2 → 0 across reveals, and each step plays a different player
            // at pitch 0.6, 1.0 or 1.2 and half volume. If counter holds any other value, no sound
            // plays and it is left unchanged.
            if (mainActivity.counter == 0) {
                mainActivity.counter++
                if (mainActivity.isApi23Plus!!) {
                    parms!!.setPitch(0.6f)
                    mainActivity.firstPlayer?.playbackParams = parms
                }
                mainActivity.firstPlayer?.setVolume(0.5f, 0.5f)
                mainActivity.firstPlayer?.start()
            } else if (mainActivity.counter == 1) {
                mainActivity.counter++
                if (mainActivity.isApi23Plus!!) {
                    parms!!.setPitch(1.0f)
                    mainActivity.secondPlayer?.playbackParams = parms
                }
                mainActivity.secondPlayer?.setVolume(0.5f, 0.5f)
                mainActivity.secondPlayer?.start()
            } else if (mainActivity.counter == 2) {
                mainActivity.counter = 0
                if (mainActivity.isApi23Plus!!) {
                    parms!!.setPitch(1.2f)
                    mainActivity.thirdPlayer?.playbackParams = parms
                }
                mainActivity.thirdPlayer?.setVolume(0.5f, 0.5f)
                mainActivity.thirdPlayer?.start()
            }
            // (0..1).random() gives 0 or 1 with equal chance. 0 counts as a 2 and 1 as a 3, and
            // the coin shows the matching still frame of the flip sequence.
            if ((0..1).random() == 0) {
                twoCount++
                lineValueSum += 2
                val iv = layout.findViewWithTag<ImageView>("back")
                iv.setImageResource(R.drawable.coinflip0000)
            } else {
                threeCount++
                lineValueSum += 3
                val iv2 = layout.findViewWithTag<ImageView>("back")
                iv2.setImageResource(R.drawable.coinflip0014)
            }
            // throwIndex is raised only after this block, so the coin with index throwCount − 1
            // (the third, with index 2) is the one that completes the line.
            if (throwIndex + 1 >= throwCount) {
                linesDrawn++
                val lineDrawable: Int
                // Three 3s give point (sum 9) and three 2s give cross (sum 6). Mixed throws go by
                // parity: 2+3+3 = 8 is even and gives broken, while 2+2+3 = 7 is odd and gives
                // line. Each kind is recorded in lineTypes in the same order the lines are drawn.
                lineDrawable = if (threeCount == 3) {
                    lineTypes!!.add("point")
                    R.drawable.point
                } else if (twoCount == 3) {
                    lineTypes!!.add("cross")
                    R.drawable.cross
                } else {
                    if (lineValueSum % 2 == 0) {
                        lineTypes!!.add("broken")
                        R.drawable.brokenline
                    } else {
                        lineTypes!!.add("line")
                        R.drawable.linea
                    }
                }
                // Finds the slot image by tag line1 to line6 inside linespanel. It then sets the
                // image, starts the zoom and makes the slot visible.
                val ivLine =
                    requireView().findViewById<LinearLayout>(R.id.linespanel)
                        .findViewWithTag<ImageView>("line$linesDrawn")
                ivLine.setImageResource(lineDrawable)
                val zoomInAnim: Animation =
                    AnimationUtils.loadAnimation(requireContext(), R.anim.zoom_in)
                ivLine.startAnimation(zoomInAnim)
                ivLine.visibility = View.VISIBLE
                // After the sixth line, the throw area, help icon and help label fade out and are
                // hidden. The result panel fades in over 1000 ms after a 1000 ms delay, and the
                // result button plays its own animation.
                if (linesDrawn == 6) {
                    val fadeOutAnim: Animation =
                        AnimationUtils.loadAnimation(requireContext(), R.anim.fragment_fade_exit)
                    requireView().findViewById<LinearLayout>(R.id.tirar).startAnimation(fadeOutAnim)
                    requireView().findViewById<ImageView>(R.id.help).startAnimation(
                        AnimationUtils.loadAnimation(requireContext(), R.anim.fragment_fade_exit)
                    )
                    requireView().findViewById<LinearLayout>(R.id.tirar).visibility = View.INVISIBLE
                    requireView().findViewById<ImageView>(R.id.help).visibility = View.INVISIBLE
                    requireView().findViewById<View>(R.id.help_word).visibility = View.INVISIBLE
                    val fadeInAnim: Animation =
                        AnimationUtils.loadAnimation(context, R.anim.fragment_fade_enter)
                    val teleAnim: Animation =
                        AnimationUtils.loadAnimation(context, R.anim.resultanim)
                    fadeInAnim.duration = 1000
                    fadeInAnim.startOffset = 1000
                    requireView().findViewById<RelativeLayout>(R.id.result)
                        .startAnimation(fadeInAnim)
                    requireView().findViewById<RelativeLayout>(R.id.result).visibility = View.VISIBLE
                    requireView().findViewById<Button>(R.id.resultbtn).startAnimation(teleAnim)

                    val mainActivity = activity as MainActivity
                    val drawable = mainActivity.resources.getDrawable(R.drawable.pluma)
                    // Builds a 2000-particle emitter in background_hook and stores it in
                    // confettiEmitter; code 4 is posted 200 ms later.
                    confettiEmitter = ParticleEmitter(
                        mainActivity,
                        2000,
                        drawable,
                        2000,
                        R.id.background_hook
                    )
                    handler.postDelayed(CardPickerTask(this, 4), 200)
                } else {
                    // Code 3 is posted a second after a line is completed, as long as fewer than
                    // six lines exist.
                    handler.postDelayed(CardPickerTask(this, 3), 1000)
                }
            }
            // Counts this coin whether or not it completed a line, which is what lets the guard
            // above stop reveals after throwCount coins.
            throwIndex++
            // One-shot burst of feathers centred on the revealed coin
            val activity = this.activity!!
            val drawableparticle = activity.resources.getDrawable(R.drawable.pluma)
            // Up to 20 particles, each living 3000 ms, drawn in the window's content view so the
            // burst is not clipped by the coin layout.
            val emitter = ParticleEmitter(activity, 20, drawableparticle, 3000, android.R.id.content)
            emitter.setSpeedRange(0.1f, 0.3f)
            emitter.initializers.add(ParticleInitConfig(5.0E-5f, 5.0E-5f, -270, -270, 0))
            emitter.initializers.add(ParticleRotationConfig(-144f, -144f, 0))
            emitter.setFadeOut(3000)
            // Adds a second ParticleRotationConfig with range screenFactor + 0.3 to screenScale +
            // 0.3 and last argument 1, next to the earlier one with −144 and 0.
            emitter.initializers.add(
                ParticleRotationConfig(
                    MenuFragment.screenFactor + 0.3f, MenuFragment.screenScale + 0.3f, 1
                )
            )
            val interpolator: Interpolator = LinearInterpolator()
            // Places the emitter at the centre of the tapped coin layout before any particle is
            // activated.
            emitter.configureEmitter(layout, Gravity.CENTER)
            emitter.activatedParticles = 0
            // Sets emittingTime to the full lifetime and activates particles right away instead of
            // streaming them.
            emitter.emittingTime = emitter.timeToLive
            var r = 0
            // Activates min(10, maxParticles) particles at time 0; with 20 allowed, 10 start
            // together.
            while (r < 10 && r < emitter.maxParticles) {
                emitter.activateParticle(0)
                r++
            }
            // The drawing view is added to the same parent as the emitter and shares its
            // activeParticles list, so updates from the animator show up in what is drawn.
            emitter.drawingView = ParticleView(emitter.parentView.context)
            emitter.parentView.addView(emitter.drawingView)
            emitter.drawingView.particles = emitter.activeParticles
            // The animator counts from 0 to timeToLive over timeToLive ms, 3000 here. A linear
            // interpolator keeps each value equal to elapsed milliseconds, and the update and end
            // listeners advance and finish the emitter.
            val max = emitter.timeToLive
            emitter.animator = ValueAnimator.ofInt(0, max.toInt())
            emitter.animator.setDuration(max)
            emitter.animator.addUpdateListener(EmitterUpdateListener(emitter))
            emitter.animator.addListener(EmitterEndListener(emitter))
            emitter.animator.setInterpolator(interpolator)
            emitter.animator.start()
        }
    }
}
