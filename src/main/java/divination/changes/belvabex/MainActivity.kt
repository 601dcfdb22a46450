/*
 * The app's single activity: splash with spinner, menu, a nav host for five sections, and a rating
 * prompt. It also holds the preference, save and interstitial helpers that fragments and listeners
 * call. onCreate installs a crash handler, starts ad loading, schedules the splash image and a
 * 3-second fallback, and wires each button to a MainActivityClickListener whose kind picks the
 * action. Preferences live in the private file PREFS, where floats default to -1 and strings to
 * "". Companion fields keep state across screens.
 */
package divination.changes.belvabex

import adinit.Ads
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.RatingBar
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import app.hexagram.AdLoadCallback
import app.hexagram.ButtonPressEffect
import app.hexagram.MainActivityClickListener
import app.hexagram.NoOpListener
import app.hexagram.RestartOnCrashHandler
import app.hexagram.ShowInitialImageTask
import com.victor.loading.rotate.RotateLoading
import fullscreenad.FullScreenAd

class MainActivity : AppCompatActivity() {
    /**
     * Used once: maybeShowInterstitial clears it before showing it.
     */
    @JvmField
    var interstitialAd: FullScreenAd? = null
    /**
     * When true, the 3-second fallback leaves the start button hidden.
     */
    @JvmField
    var adReady = false
    /**
     * Written by the rating bar and by RatingClickListener before the send handler runs.
     */
    @JvmField
    var rating = 0
    var counter = 0
    /**
     * Null until onCreate sets it.
     */
    var isApi23Plus: Boolean? = null
    /**
     * Three players of the same coin sound, created in onCreate. MediaPlayer.create returns null
     * when it fails, hence the nullable types.
     */
    var firstPlayer: MediaPlayer? = null
    var secondPlayer: MediaPlayer? = null
    var thirdPlayer: MediaPlayer? = null

    /**
     * Indexed by section minus one, so openSection(1) opens menu and openSection(5) opens savesv.
     */
    private val sections = intArrayOf(R.id.menu, R.id.card_picker, R.id.pickCoins, R.id.lista, R.id.savesv)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Replaces the default handler for every thread of the process, not only this activity's.
        Thread.setDefaultUncaughtExceptionHandler(RestartOnCrashHandler(this))
        Ads.initialize(this, NoOpListener.INSTANCE)
        FullScreenAd.load(this, "interstitial", AdLoadCallback(this))

        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed(ShowInitialImageTask(this, AnimationUtils.loadAnimation(this, R.anim.zoom_in)), 300)
        findViewById<RotateLoading>(R.id.rotateloading).start()
        // With no ad loaded by then, the start button shows anyway and goes straight to the menu.
        handler.postDelayed({
            if (!adReady) {
                findViewById<Button>(R.id.btnstart).visibility = View.VISIBLE
                findViewById<RotateLoading>(R.id.rotateloading).visibility = View.GONE
            }
        }, 3000)
        addAnimToBtn(findViewById(R.id.btnstart))
        findViewById<Button>(R.id.btnstart).setOnClickListener(MainActivityClickListener(this, 0))
        // section1 to section5 get kinds 1 to 5 in that order.
        intArrayOf(R.id.section1, R.id.section2, R.id.section3, R.id.section4, R.id.section5).forEachIndexed { i, id ->
            findViewById<View>(id).setOnClickListener(MainActivityClickListener(this, i + 1))
        }
        // Kinds 6, 7 and 8 are the rating prompt's done, later and send buttons.
        findViewById<View>(R.id.ratedone).setOnClickListener(MainActivityClickListener(this, 6))
        findViewById<View>(R.id.ratelater).setOnClickListener(MainActivityClickListener(this, 7))
        findViewById<View>(R.id.ratesend).setOnClickListener(MainActivityClickListener(this, 8))
        // The bar reports a float and toInt drops the fraction, so 3.5 stars stores 3.
        findViewById<RatingBar>(R.id.ratingbar).setOnRatingBarChangeListener { _, value, _ -> rating = value.toInt() }

        isApi23Plus = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
        firstPlayer = MediaPlayer.create(this, R.raw.coin)
        secondPlayer = MediaPlayer.create(this, R.raw.coin)
        thirdPlayer = MediaPlayer.create(this, R.raw.coin)
    }

    /**
     * Calls findViewById each time, with no caching, and returns null when the id is absent.
     */
    fun findCachedView(id: Int): View? = findViewById(id)

    fun addAnimToBtn(view: View) {
        view.setOnTouchListener(ButtonPressEffect.INSTANCE)
    }

    /**
     * The cast throws if nav_host_fragment is missing or is not a NavHostFragment.
     */
    private fun navController() =
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    fun continueToMenu() {
        findViewById<View>(R.id.splash).visibility = View.GONE
        menuVisible = true
        menuReady = true
        // The menu was created under the splash, before menuVisible was set.
        findViewById<View>(R.id.menuvie)?.visibility = View.VISIBLE
    }

    fun openSection(section: Int) {
        // 1-based: section 3 opens pickCoins. 0 or anything above 5 throws
        // ArrayIndexOutOfBoundsException.
        navController().navigate(sections[section - 1])
    }

    fun maybeShowInterstitial() {
        // With no ad loaded this does nothing. Clearing the field first means each loaded ad is
        // shown at most once.
        val ad = interstitialAd ?: return
        interstitialAd = null
        ad.show(this)
    }

    fun checkRatingPrompt() {
        // Without a stored "lastrated" the default is 0, so the wait counts as long past.
        val later = prefs().getLong("lastrated", 0L)
        // The prompt shows only while "rated" is not 5 and more than three days have passed. A
        // never-set "rated" reads -1, so it passes.
        if (getFloatPref("rated") != 5f && System.currentTimeMillis() - later > RATE_AGAIN_AFTER) {
            findViewById<View>(R.id.bottomrate).visibility = View.VISIBLE
            findViewById<View>(R.id.insiderating).visibility = View.VISIBLE
            findViewById<View>(R.id.insiderating).startAnimation(AnimationUtils.loadAnimation(this, R.anim.zoom_in))
        }
    }

    /** Appends the current throw to "saves" (true), or puts back the saves as they were before it (false). */
    fun saveResult(save: Boolean) {
        if (save) {
            // A missing key reads "" through getStringPref's default.
            val saves = getStringPref("saves")!!
            // Each record is a small JSON object holding the line types joined by commas under
            // "valores" and the save time in milliseconds under "time".
            val record = "{\"valores\": \"" + CardPicker.lineTypes!!.joinToString(",") +
                "\",\"time\":\"" + System.currentTimeMillis() + "\"}"
            // Records are appended with a comma and no enclosing brackets. An empty store gets the
            // record alone.
            putStringPref("saves", if (saves == "") record else "$saves,$record")
        } else {
            // Writes back the companion's savedValues as it stands, overwriting whatever "saves"
            // holds now.
            putStringPref("saves", savedValues)
        }
    }

    fun getStringByName(name: String): String {
        val id = resources.getIdentifier(name, "string", packageName)
        // getIdentifier gives 0 for an unknown name, which turns into "" here rather than an
        // exception.
        return if (id == 0) "" else getString(id)
    }

    private fun prefs() = getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /**
     * -1 tells a never-set key apart from the 1 stored when a tutorial is closed for good.
     */
    fun getFloatPref(key: String): Float = prefs().getFloat(key, -1f)

    fun getStringPref(key: String): String? = prefs().getString(key, "")

    fun putStringPref(key: String, value: String) {
        // apply writes asynchronously, and later reads in this process already see the new value.
        prefs().edit().putString(key, value).apply()
    }

    fun saveFloatSetting(key: String, value: Float) {
        prefs().edit().putFloat(key, value).apply()
    }

    fun saveLongSetting(key: String, value: Long) {
        prefs().edit().putLong(key, value).apply()
    }

    companion object {
        const val PREFS = "PREFERENCE_NAME"
        /**
         * 3 days × 24 h × 60 min × 60 s × 1000 ms = 259,200,000 ms.
         */
        const val RATE_AGAIN_AFTER = 3L * 24 * 60 * 60 * 1000
        /**
         * Companion fields, so every instance of the activity shares the same drawables.
         */
        @JvmField
        val animationDrawable = AnimationDrawable()
        @JvmField
        val animationDrawable2 = AnimationDrawable()
        @JvmField
        val animationDrawable3 = AnimationDrawable()
        /**
         * Set by continueToMenu.
         */
        var menuVisible = false
        var menuReady = false
        var initialized = false
        /**
         * What saveResult(false) restores into "saves".
         */
        var savedValues = ""
        var currentScreen = ""
    }
}
