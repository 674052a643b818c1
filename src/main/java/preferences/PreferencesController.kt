/*
 * Exposes the default shared preferences to JavaScript, letting scripts read one value as JSON and
 * register a listener object name per key. Preference change callbacks for registered keys become
 * onValueChanged calls evaluated in the engine on this controller's scope. Listener registration
 * happens asynchronously on the main thread; stopMonitoring drops all registrations and
 * unregisters.
 */
package preferences

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.preference.PreferenceManager
import android.webkit.JavascriptInterface
import app.core.JsEngine
import com.draratix.android.sdk.assert_.ThreadAssert
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import org.json.JSONObject
import java.util.Collections
import kotlin.coroutines.CoroutineContext

/**
 * Provides the JavaScript abstraction to Android Shared Preferences
 */
internal class PreferencesController(
	appContext: Context,
	private val jsEngine: JsEngine,
	scope: CoroutineScope,
	private val threadAssert: ThreadAssert
) : PreferencesControllerIf, SharedPreferences.OnSharedPreferenceChangeListener, CoroutineScope {

	private val scope = scope + CoroutineName("PreferencesController")

	override val coroutineContext: CoroutineContext
		get() = scope.coroutineContext

	internal val preferences: SharedPreferences by lazy {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			appContext.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(appContext), Context.MODE_PRIVATE)
		} else {
			PreferenceManager.getDefaultSharedPreferences(appContext)
		}
	}
	/**
	 * Synchronized because JavaScript interface calls write it while preference callbacks read it;
	 * each key holds one listener name, and a later registration replaces it.
	 */
	internal val keysToMonitor: MutableMap<String, String> = Collections.synchronizedMap(HashMap())

	init {
		jsEngine.addJavascriptInterface(this, "HYPRSharedDataController")

		// Register the change listener on the main thread
		launch(Dispatchers.Main) {
			preferences.registerOnSharedPreferenceChangeListener(this@PreferencesController)
		}
	}

	override fun stopMonitoring() {
		keysToMonitor.clear()
		preferences.unregisterOnSharedPreferenceChangeListener(this)
	}

	@JavascriptInterface
	fun getSharedValue(key: String): String {
		// Callers must be off the main thread.
		threadAssert.runningOnBackgroundThread()

		val jsonObj = JSONObject()
		// The getter is chosen from the stored value's runtime type; a missing key or a string set
		// gives null, and org.json then omits "value", yielding {}. A stored Int 3 yields
		// {"value":3}.
		val value = when(preferences.all[key]) {
			is String -> preferences.getString(key, "")
			is Int -> preferences.getInt(key, 0)
			is Boolean -> preferences.getBoolean(key, false)
			is Float -> preferences.getFloat(key, 0.0f)
			is Long -> preferences.getLong(key, 0L)
			else -> null
		}
		jsonObj.put("value", value)
		return jsonObj.toString()
	}

	@JavascriptInterface
	fun monitorSharedValue(listener: String, key: String) {
		keysToMonitor[key] = listener
	}

	override fun onSharedPreferenceChanged(preferences: SharedPreferences?, key: String?) {
		// Changes to unmonitored keys, or a null key, are ignored.
		if (keysToMonitor.containsKey(key)) {
			preferences?.let {
				val data = it.all[key]
				val jsonObj = JSONObject().apply {
					put("key", key)
					put("value", data)
				}
				scope.launch {
					// With listener "obj", key "k" and value 5, this evaluates
					// obj.onValueChanged({"key":"k","value":5});
					jsEngine.evaluate("${keysToMonitor[key]}.onValueChanged(${jsonObj.toString()});")
				}
			}
		}
	}
}
