/*
 * Drives three screens through AdScreenTest.show. The first is the no-offers screen, with its
 * texts and OK button. The second is the required-information form, which refuses an out-of-range
 * age and then hands the answers to the ad's page as a POST. The third is an ad page that hears
 * app pause and resume, a popup window and a close, then loses the network and is closed from the
 * dialog. The page's calls are read from EngineShadow's posts and scripts.
 */
package com.draratix.android.sdk.activity

import android.app.Activity
import android.app.Instrumentation
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Spannable
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.activity.DraraTixWebView
import app.views.CloseButton
import com.draratix.android.R
import jsinterface.AppJSInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowNetwork

/** The required-information form, the no-offers screen, the page's presentation events. */
class FormsTest : AdScreenTest() {
    /**
     * The latest alert dialog Robolectric has seen; null before any has been shown.
     */
    private val dialog get() = ShadowAlertDialog.getLatestAlertDialog()
    private fun <V : View> Activity.view(id: Int) = findViewById<V>(id)!!

    @Test
    fun noOffersShowsItsTextsAndCloses() {
        // Without an ad, the presentation shows the no_ad texts.
        val screen = show("""{"ui_components":{"no_ad":{"title":"Sorry","message":"No ads"}}}""")
        assertEquals("Sorry No ads", "${screen.view<TextView>(R.id.draratix_title).text} ${screen.view<TextView>(R.id.draratix_message).text}")
        screen.view<View>(R.id.draratix_ok).performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun formRefusesABadAnswerAndHandsTheAnswersToTheAd() {
        // The title is HTML with a link, and the Age field narrows the range to 13 to 99 with its
        // own message.
        val form = show("""{"ad":${mraid()},"viewing_id":"v1","ui_components":{"user_info_form":{"title":"<a href='https://x.test/t'>Terms</a>","submit_button_text":"Go"}},
            "required_information":[{"Type":"Date","Title":"Born","Name":"dob"},{"Type":"SingleSelectSet","Title":"Pick","Name":"g","Values":[{"Key":"f","Label":"F"},{"Key":"m","Label":"M"}]},
            {"Type":"NaturalNumber","Title":"Age","Name":"age","min":13,"max":99,"invalid_answer_message":"13 to 99"}]}""") as DraraTixRequiredInformationActivity
        val title = form.view<TextView>(R.id.draratix_title)
        // An ACTION_UP on the link makes the title's movement method open the link's URL.
        title.movementMethod.onTouchEvent(title, title.text as Spannable, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0))
        assertEquals("https://x.test/t", shadowOf(form).nextStartedActivity.dataString)
        // The form's EditTexts in view-tree order: date, selection, age.
        val (date, pick, age) = form.all(EditText::class.java)
        date.performClick()
        form.datePickerDialog!!.run {
            updateDate(2000, 0, 2)
            getButton(BUTTON_POSITIVE).performClick()
        }
        idle(0)
        pick.performClick()
        // Item 1 is M, so g is sent as m.
        shadowOf(dialog).clickOnItem(1)
        // 7 is below the minimum of 13.
        age.setText("7")
        val submit = form.view<Button>(R.id.draratix_submit)
        assertEquals("Go", submit.text)
        submit.performClick()
        assertEquals("13 to 99", age.error)
        // The refused answer starts nothing.
        assertNull(shadowOf(context).peekNextStartedActivity())
        age.setText("30")
        submit.performClick()
        waitUntil { shadowOf(context).peekNextStartedActivity() != null }
        assertTrue(form.isFinishing)
        // The ad screen started after the submit receives the answers.
        val host = Robolectric.buildActivity(DraraTixAdActivity::class.java, shadowOf(context).nextStartedActivity).setup().get()
        val post = host.all(DraraTixWebView::class.java)[0].shadow().posts.single()
        // The POST holds the frame URL followed by a space, the date as 2000-01-02 (month 0 is
        // January), the chosen key, the age and the distributor id; if any item is missing, the
        // post itself is the failure message.
        assertTrue(post, listOf("$frame ", "dob=2000-01-02", "g=m", "age=30", "distributor_id=dist").all { it in post })
    }

    @Test
    fun pageHearsPresentationChangesAndALostConnectionShowsTheDialog() {
        val host = show("""{"ad":${mraid()},"viewing_id":"v1"}""")
        val view = host.all(DraraTixWebView::class.java)[0]
        // Marks the page as ready, as the page's JS would.
        view.shadow().js<AppJSInterface>("AndroidOfferViewerJavascriptInterface").pageReady()
        // Pausing and then resuming the host give app_paused and then app_resumed.
        Instrumentation().run { callActivityOnPause(host); callActivityOnResume(host) }
        // The expected events list sharing_presented and then sharing_closed after this popup
        // window and the close click.
        val window = Message.obtain(Handler(Looper.getMainLooper())).apply { obj = view.WebViewTransport() }
        shadowOf(view).webChromeClient.onCreateWindow(view, false, true, window)
        host.all(CloseButton::class.java).first { it.isShown }.performClick()

        val network = shadowOf(context.getSystemService(ConnectivityManager::class.java))
        // There is no active network, and each registered callback is told of a loss.
        network.setActiveNetworkInfo(null)
        network.networkCallbacks.forEach { it.onLost(ShadowNetwork.newInstance(1)) }
        waitUntil { dialog?.isShowing == true }
        assertEquals(context.getString(R.string.draratix_no_internet_error_message), shadowOf(dialog).message)
        dialog.getButton(BUTTON_NEGATIVE).performClick()
        // The negative button ends the screen and unregisters the network callbacks.
        waitUntil { host.isFinishing && network.networkCallbacks.isEmpty() }
        idle(1)
        // The detail of each hyprAdPresentationChanged script, in order.
        val events = view.shadow().scripts.filter { "hyprAdPresentationChanged" in it }.map { it.substringAfter("detail: \"").substringBefore('"') }
        // One app_resumed comes before the explicit pause.
        assertEquals(listOf("app_resumed", "app_paused", "app_resumed", "sharing_presented", "sharing_closed", "ad_closed"), events)
    }
}
