/*
 * Drives VolumeObserver by hand. Robolectric's AudioManager shadow sets a maximum of 15 and a
 * volume of 3. Each onChange call should pass the volume, as a fraction of the maximum, to the
 * listener only when it differs from the last one.
 */
package app.measurement

import android.content.Context
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Volume changes of the music stream reach the listener as a fraction, once each. */
@RunWith(RobolectricTestRunner::class)
class VolumeObserverTest {
    @Test
    fun reportsEachNewVolumeAsAFraction() {
        val audio = RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        shadowOf(audio).setStreamMaxVolume(15)
        shadowOf(audio).setStreamVolume(3)
        val heard = mutableListOf<Float>()
        val observer = VolumeObserver(Handler(Looper.getMainLooper()), audio, object : VolumeChangeListener {
            override fun onVolumeChanged(volume: Float) {
                heard += volume
            }
        })
        // The volume is still 3, the level the observer started with, so nothing is reported.
        observer.onChange(false)
        shadowOf(audio).setStreamVolume(6)
        // 6 out of 15 gives 0.4.
        observer.onChange(false)
        // The volume is unchanged, so no second report is made.
        observer.onChange(false)
        assertEquals(listOf(0.4f), heard)
    }
}
