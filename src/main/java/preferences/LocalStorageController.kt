package preferences

import android.content.Context
import android.content.SharedPreferences
import android.webkit.JavascriptInterface
import app.core.JsEngine

/**
 * Provides Android Shared Preferences as the Local Storage for JavaScript
 */
class LocalStorageController(appContext: Context, jsEngine: JsEngine) {

	internal val preferences: SharedPreferences by lazy {
		appContext.getSharedPreferences("draratix_prefs_internal", Context.MODE_PRIVATE)
	}

	init {
		jsEngine.addJavascriptInterface(this, "draraTixLocalStorage")

	}

	// "ad_id_opted_out" defaults to "false" when it has not been stored yet
	@JavascriptInterface
	fun getItem(key: String): String? = preferences.getString(key, when(key) {
		"ad_id_opted_out" -> "false"
		else -> null
	})

	@JavascriptInterface
	fun setItem(key: String, value: String) {
		preferences.edit().putString(key, value).apply()
	}
}
