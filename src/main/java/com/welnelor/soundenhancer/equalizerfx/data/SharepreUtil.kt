/*
 * Stores and reads the app's settings in the default SharedPreferences of the given Context.
 * Single values go through the typed writeSharedPrefs overloads and the readSharedPrefs* readers.
 * Lists and the MyItem object are turned into JSON strings with Gson and stored under fixed keys,
 * and each has a matching getter that parses them back. The companion object holds the one cached
 * instance, the preference key names, and the built-in equalizer presets: display-name arrays that
 * line up index by index with the value arrays returned by arrayList_valuese and
 * arrayList_values5band.
 */
package com.welnelor.soundenhancer.equalizerfx.data

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.welnelor.soundenhancer.equalizerfx.model.DTO.Equalizer5BandDTO
import com.welnelor.soundenhancer.equalizerfx.model.DTO.EqualizerDTO
import com.welnelor.soundenhancer.equalizerfx.model.DTO.MyItem
import java.lang.reflect.Type

/**
 * Each method reads or writes the sharedPref resolved in init, so the context passed here decides
 * which preference file every call uses.
 */
class SharepreUtil(context: Context?) {
    private val sharedPref: SharedPreferences
    /**
     * Every write opens its own editor and commits it with apply(), which updates memory at once
     * and saves to disk in the background, so a read straight after sees the new value.
     */
    fun writeSharedPrefs(key: String?, value: String?) {
        val editor = sharedPref.edit()
        editor.putString(key, value)
        editor.apply()
    }

    fun writeSharedPrefs(key: String?, value: Float) {
        val editor = sharedPref.edit()
        editor.putFloat(key, value)
        editor.apply()
    }

    fun writeSharedPrefs(key: String?, value: Int) {
        val editor = sharedPref.edit()
        editor.putInt(key, value)
        editor.apply()
    }

    /**
     * The Boolean is nullable in the signature, but it is unwrapped with !!, so passing null
     * throws instead of storing anything.
     */
    fun writeSharedPrefs(key: String?, value: Boolean?) {
        val editor = sharedPref.edit()
        editor.putBoolean(key, value!!)
        editor.apply()
    }

    fun writeSharedPrefs(key: String?, timestart: Long) {
        val editor = sharedPref.edit()
        editor.putLong(key, timestart)
        editor.apply()
    }

    /**
     * The whole list is stored as one JSON string under "AppListLock", the key that listAppLock
     * parses.
     */
    fun SaveList(strings: java.util.ArrayList<String?>?) {
        val editor = sharedPref.edit()
        editor.putString(
            "AppListLock",
            Gson().toJson(strings)
        )
        editor.apply()
    }

    /**
     * A missing key yields the default "", which returns a new empty list instead of reaching
     * Gson. The TypeToken keeps the ArrayList<String> element type for Gson to use when it parses.
     */
    val listAppLock: java.util.ArrayList<String>?
        get() {
            val string =
                sharedPref.getString("AppListLock", "")!!
            if (string.isNotEmpty()) {
                val type: Type = object : TypeToken<java.util.ArrayList<String>>() {}.type
                return Gson().fromJson(string, type)
            }
            return java.util.ArrayList()
        }

    /**
     * Replaces the whole stored 10-band list under EQUALIZER_VALUES. Callers add or edit an entry
     * by reading listEqualizer, changing it and saving it back.
     */
    fun saveListEqualizer(equalizerDTOS: java.util.ArrayList<EqualizerDTO>) {
        val editor = sharedPref.edit()
        editor.putString(
            EQUALIZER_VALUES,
            Gson().toJson(equalizerDTOS)
        )
        editor.apply()
    }

    /**
     * Returns a freshly parsed list on each access, so changes to it are not stored until
     * saveListEqualizer is called with it.
     */
    val listEqualizer: java.util.ArrayList<EqualizerDTO>
        get() {
            val string: String =
                sharedPref.getString(EQUALIZER_VALUES, "")!!
            if (string.isNotEmpty()) {
                val type: Type = object : TypeToken<java.util.ArrayList<EqualizerDTO>>() {}.type
                return Gson().fromJson(string, type)
            }
            return java.util.ArrayList()
        }

    /**
     * Same save scheme as the 10-band list, but under EQUALIZER_VALUES_5BAND, so the two lists
     * never overwrite each other.
     */
    fun saveListEqualizerfor5Band(equalizerDTOS: java.util.ArrayList<Equalizer5BandDTO>) {
        val editor = sharedPref.edit()
        editor.putString(
            EQUALIZER_VALUES_5BAND,
            Gson().toJson(equalizerDTOS)
        )
        editor.apply()
    }

    val listEqualizer5Band: java.util.ArrayList<Equalizer5BandDTO>
        get() {
            val string: String =
                sharedPref.getString(EQUALIZER_VALUES_5BAND, "")!!
            if (string.isNotEmpty()) {
                val type: Type = object : TypeToken<java.util.ArrayList<Equalizer5BandDTO>>() {}.type
                return Gson().fromJson(string, type)
            }
            return java.util.ArrayList()
        }

    /**
     * The colour strings are stored under the private COLORLISTSTRING key, and listColor reads
     * them back.
     */
    fun saveListColorEdge(strings: java.util.ArrayList<String>?) {
        val editor = sharedPref.edit()
        editor.putString(
            COLORLISTSTRING,
            Gson().toJson(strings)
        )
        editor.apply()
    }

    val listColor: java.util.ArrayList<String>
        get() {
            val string: String =
                sharedPref.getString(COLORLISTSTRING, "")!!
            if (string.isNotEmpty()) {
                val type: Type = object : TypeToken<java.util.ArrayList<String>>() {}.type
                return Gson().fromJson(string, type)
            }
            return java.util.ArrayList()
        }

    /**
     * Stores a single object, not a list, as JSON under the private MY_ITEMS key.
     */
    fun saveItems(myItem: MyItem?) {
        val editor = sharedPref.edit()
        editor.putString(
            MY_ITEMS,
            Gson().toJson(myItem)
        )
        editor.apply()
    }

    /**
     * If nothing is stored, returns a newly built MyItem(), not null, so callers get a default
     * object on first run.
     */
    val myItems: MyItem? get() {
        val string: String =
            sharedPref.getString(MY_ITEMS, "")!!
        if (string.isNotEmpty()) {
            val type: Type = object : TypeToken<MyItem>() {}.type
            return Gson().fromJson(string, type)
        }
        return MyItem()
    }

    /**
     * A missing key returns defaultValue. Because defaultValue is non-null, the !! only matters if
     * the stored value itself is null.
     */
    fun readSharedPrefsString(key: String?, defaultValue: String): String {
        return sharedPref.getString(key, defaultValue)!!
    }

    fun readSharedPrefsBoolean(key: String, defaultValue: Boolean): Boolean {
        return sharedPref.getBoolean(key, defaultValue)
    }

    fun readSharedPrefsInt(key: String?, defaultValue: Int): Int {
        return sharedPref.getInt(key, defaultValue)
    }

    fun readSharedPrefslong(key: String?, defaultValue: Long): Long {
        return sharedPref.getLong(key, defaultValue)
    }

    companion object {
        /**
         * Holds the instance built on the first getInstance call. Later calls reuse it and ignore
         * their context argument.
         */
        var instanse: SharepreUtil? = null

        /**
         * Key names for the single-value settings written and read through the writeSharedPrefs
         * and readSharedPrefs* methods.
         */
        val INSETTING_EDGE = "INSETTING_EDGE"
        val IS_VIBRATE = "IS_VIBRATE"
        val EQUALIZER_VALUES = "EQUALIZER_VALUE"
        val EQUALIZER_VALUES_5BAND = "EQUALIZER_VALUE_5BAND"
        val ISVIBRATION = "ISVIBRATION"
        val IS10BANDS = "IS10BANDS"
        val POSITION_10_BAND = "POSITION_5_BAND"
        val POSITION5BAND = "POSITION5BAND"
        val VIBRATOR = "VIBRATOR"
        val ONOFFEDGE = "ONOFFEDGE"
        val POSITON_VIEWSCREN_BORDER = "POSITON_VIEWSCREN_BORDER"
        val ONOFF_EQUALIZER = "ONOFF_EQUALIZER"
        val ON_OFF_3D_SOUND = "ONOFF_BASSBOOST"
        val ONOFF_VISUALIZER = "ONOFF_VISUALIZER"
        val ON_OFF_VIRUALIZER = "ON_OFF_VIRUALIZER"
        val POS_3DSOUND = "POS_3DSOUND"
        val POS_BASSBOOST = "POS_BASSBO0ST"
        val THEME_SELECTED = "THEME_SELECTED"
        val DRAWOTHERAPP = "DRAWOTHERAPP"
        /**
         * Ten band labels, one per entry in each 10-band preset array. NEW_HZ_NAME_5_BAND holds
         * five labels, one per entry in each 5-band array.
         */
        val NEW_HZ_NAME = arrayOf("31", "62", "125", "250", "500", "1K", "2K", "4K", "8K", "16K")
        val NEW_HZ_NAME_5_BAND = arrayOf("60HZ", "230HZ", "910HZ", "3.6KHZ", "14KHZ")
        val INDEX_CUSTOM = "INDEX_CUSTOM"
        /**
         * Each 10-band preset has exactly ten values, one per NEW_HZ_NAME label. These are mutable
         * vars, and arrayList_valuese hands out the same array objects, so editing a returned
         * array changes the preset for every later caller.
         */
        var int_custom: IntArray = intArrayOf(0, 0, 0, 0, 0, 0, -6, -6, -6, -7)
        var int_classical: IntArray = intArrayOf(0, 0, 0, 0, 0, 0, -6, -6, -6, -7)
        var int_dance: IntArray = intArrayOf(8, 6, 2, 0, 0, -4, -6, -6, 0, 0)
        var int_flat: IntArray = intArrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0, 0)
        var int_jazz: IntArray = intArrayOf(3, 3, 1, 2, -1, -1, 0, 1, 2, 4)
        var int_pop: IntArray = intArrayOf(-1, 0, 0, 1, 4, 3, 1, 0, -1, 1)
        var int_rock: IntArray = intArrayOf(5, 2, -3, -6, -3, 3, 6, 8, 8, 8)
        var int_Onsite: IntArray = intArrayOf(-4, 0, 5, 6, 7, 6, 3, 2, 1, 0)
        var int_club: IntArray = intArrayOf(0, 0, 2, 6, 6, 6, 2, 0, 0, 0)
        var int_bass: IntArray = intArrayOf(6, 4, 6, 2, 0, 0, 0, 0, 0, 0)
        var int_treble: IntArray = intArrayOf(9, 9, 9, 5, 0, 4, 11, 11, 11, 11)
        var int_vocal: IntArray = intArrayOf(-4, 6, 6, 6, -4, -4, -4, -4, -4, -4)
        var int_heavy: IntArray = intArrayOf(-2, 5, 4, -2, -2, -1, 2, 3, 1, 4)
        var int_strong: IntArray = intArrayOf(10, 10, 5, -5, -3, 2, 8, 10, 11, 12)
        var int_gentle: IntArray = intArrayOf(2, 0, -2, -4, -2, 2, 5, 7, 8, 9)
        var int_blues: IntArray = intArrayOf(2, 6, 4, 0, -2, -1, 2, 2, 1, 3)
        var int_ballad: IntArray = intArrayOf(0, 3, 0, 0, 1, 4, 5, 3, 0, 1)
        var int_gather: IntArray = intArrayOf(6, 6, 0, 0, 0, 0, 0, 0, 6, 6)
        var int_lofi: IntArray = intArrayOf(1, -2, -4, -2, -2, 2, 8, 2, 4, 6)
        /**
         * Nineteen names whose order matches arrayList_valuese. For example, index 2, "Dance",
         * pairs with int_dance, the third array added there.
         */
        var nameListEqualizer = arrayOf(
            "Custom",
            "Classical",
            "Dance",
            "Flat",
            "Jazz",
            "Pop",
            "Rock",
            "On site",
            "Club",
            "Bass",
            "Treble",
            "Vocal",
            "Heavy",
            "Strong",
            "Gentle",
            "Blues",
            "Ballad",
            "Gather",
            "Lofi"
        )
        /**
         * Thirteen 5-band names in the same order as arrayList_values5band. "Custom" is last, at
         * index 12, and pairs with int_custom5band.
         */
        var name_euqalizer5band = arrayOf(
            "Acoustic",
            "Bass Boost",
            "Treble Boost",
            "Vocal Boost",
            "HeadPhone",
            "Deep",
            "Electronic",
            "Latin",
            "Loud",
            "Lounge",
            "Piano",
            "R&B",
            "Custom"
        )
        /**
         * The 5-band presets each hold five values, one per NEW_HZ_NAME_5_BAND label, on a
         * different numeric scale from the 10-band arrays.
         */
        var int_acoustic: IntArray = intArrayOf(700, 300, 0, 400, 400)
        var int_bassboost: IntArray = intArrayOf(1000, 800, 200, 0, 0)
        var int_Trelbleboost: IntArray = intArrayOf(0, 0, 200, 600, 800)
        var int_vocalbosst: IntArray = intArrayOf(800, 300, -100, 300, 800)
        var int_headphone: IntArray = intArrayOf(-500, -400, 400, 300, -300)
        var int_deep: IntArray = intArrayOf(700, 600, -200, 400, -200)
        var int_electronic: IntArray = intArrayOf(600, 0, 300, 0, -800)
        var int_latin: IntArray = intArrayOf(700, 0, 0, 0, 700)
        var int_loud: IntArray = intArrayOf(200, 0, -100, 0, 200)
        var int_lounge: IntArray = intArrayOf(600, 0, -100, -500, 500)
        var int_piano: IntArray = intArrayOf(-300, 0, 400, -200, 300)
        var int_RB: IntArray = intArrayOf(400, 100, 100, 600, 600)
        var int_custom5band: IntArray = intArrayOf(0, 0, 0, 600, 600)
        private const val COLORLISTSTRING = "COLOR_LIST"
        private const val MY_ITEMS = "MY_ITEMS"

        /**
         * Lazily creates the shared instance. It is not synchronized, so two threads calling it
         * together on the first use could each build one.
         */
        fun getInstance(context: Context?): SharepreUtil? {
            if (instanse == null) {
                instanse = SharepreUtil(context)
            }
            return instanse
        }

        /**
         * Builds a new list on each call, but it holds the companion's own arrays, not copies. The
         * add order must stay in step with nameListEqualizer so that a name's index selects its
         * values.
         */
        fun arrayList_valuese(): java.util.ArrayList<IntArray?> {
            val list =
                java.util.ArrayList<IntArray?>()
            list.add(int_custom)
            list.add(int_classical)
            list.add(int_dance)
            list.add(int_flat)
            list.add(int_jazz)
            list.add(int_pop)
            list.add(int_rock)
            list.add(int_Onsite)
            list.add(int_club)
            list.add(int_bass)
            list.add(int_treble)
            list.add(int_vocal)
            list.add(int_heavy)
            list.add(int_strong)
            list.add(int_gentle)
            list.add(int_blues)
            list.add(int_ballad)
            list.add(int_gather)
            list.add(int_lofi)
            return list
        }

        /**
         * Same pattern for the 5-band presets, whose order must match name_euqalizer5band.
         */
        fun arrayList_values5band(): java.util.ArrayList<IntArray?> {
            val list =
                java.util.ArrayList<IntArray?>()
            list.add(int_acoustic)
            list.add(int_bassboost)
            list.add(int_Trelbleboost)
            list.add(int_vocalbosst)
            list.add(int_headphone)
            list.add(int_deep)
            list.add(int_electronic)
            list.add(int_latin)
            list.add(int_loud)
            list.add(int_lounge)
            list.add(int_piano)
            list.add(int_RB)
            list.add(int_custom5band)
            return list
        }
    }

    init {
        // A null context makes the let block return null, and the !! then throws, so the class
        // needs a non-null context to be built.
        sharedPref = context?.let { PreferenceManager.getDefaultSharedPreferences(it) }!!
    }
}
