/*
 * Checks how the ad service's JSON becomes models. Ad.parseAd chooses the ad class from "type" and
 * fills in defaults. RequiredInformation.parseList builds form fields, UiComponents and
 * WebTrafficURL read screen texts and a page URL, and VastAd turns a VAST ad into tracking maps.
 * Parse problems go to a recording ClientErrorControllerIf, so the tests can count them. The
 * helpers cast a Result to Success or Failure, so an unexpected outcome fails with a
 * ClassCastException.
 */
package api.data

import app.util.ClientErrorType
import app.util.Result
import com.draratix.android.sdk.analytics.ClientErrorControllerIf
import com.draratix.android.sdk.utility.DraraTixProperties
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import vast.VastAd

/** Parsing the ad service's JSON. */
@RunWith(RobolectricTestRunner::class)
class ServiceJsonTest {
    /**
     * Messages sent to the error controller, in order; JUnit builds a new instance for each test,
     * so each test starts with an empty list.
     */
    private val errors = mutableListOf<String>()
    /**
     * Records each reported message, and fails the test if the error type is anything but a JSON
     * parsing failure.
     */
    private val errorController = object : ClientErrorControllerIf {
        override fun sendClientError(type: ClientErrorType, message: String, severity: Int) {
            assertEquals(ClientErrorType.HYPRErrorTypeJSONParsingFailure, type)
            errors += message
        }
    }

    /**
     * Parses with the second argument true and returns the Ad; the cast throws if parsing failed.
     */
    private fun ad(json: String) = (Ad.parseAd(json, true, errorController) as Result.Success).value

    private fun <T> value(result: Result<T>) = (result as Result.Success).value

    /**
     * The failure code of a result; the tests below expect 0 or 1.
     */
    private fun code(result: Result<*>) = (result as Result.Failure).code

    @Test
    fun adTypesAndDefaults() {
        // A user_agent given as JSON null comes back as null.
        val mraid = ad("""{"id":"a1","type":"mraid","user_agent":null,"preload_player_url":"https://p.test/player"}""") as MraidAd
        // Fields missing from the JSON take defaults: 8 for the page-ready timeout, 1200 for the
        // webview timeout, ANY orientation, the base URL's player path as catalog frame, and no
        // cancellation dialog.
        assertEquals(8, mraid.preloadedMraidPageReadyTimeout)
        assertEquals("https://p.test/player", mraid.preloadPlayerUrl)
        assertEquals("a1", mraid.wrappedAd.id)
        assertEquals(1200, mraid.webviewTimeout)
        assertEquals(AllowedOrientation.ANY, mraid.allowedOrientation)
        assertEquals(DraraTixProperties.baseUrl + "/embedded_offers/player", mraid.catalogFrameUrl)
        assertNull(mraid.cancellationDialog)
        assertNull(mraid.userAgent)

        // A web_traffic ad becomes a DecoratedAd; skip_proscenium, allowed_orientation, the header
        // text and all four cancellation dialog texts are read from it.
        val web = ad(
            """{"id":"w","type":"web_traffic","skip_proscenium":true,"allowed_orientation":"landscape",
            "web_traffic_header":{"text":"Shop"},"footer":{"enabled":true},"cancellation_dialog":{"title":"Leave?",
            "message":"No reward","exit_button_text":"Leave","continue_button_text":"Stay"}}"""
        ) as DecoratedAd
        assertTrue(web.skipToProscenium)
        // Flags absent from the JSON default to false.
        assertFalse(web.skipToThankYou)
        assertFalse(web.showCloseButton)
        // The web_traffic_header text is carried on the footer object.
        assertEquals("Shop", web.footer.webTrafficHeaderText)
        assertEquals(AllowedOrientation.LANDSCAPE, web.allowedOrientation)
        assertEquals("Stay", web.cancellationDialog!!.continueButtonText)

        // A vast ad is a BasicAd; its cancellation dialog has only a title, yet the check below
        // shows that nothing was reported for it.
        assertTrue(ad("""{"id":"v","type":"vast","cancellation_dialog":{"title":"x"}}""") is BasicAd)
        assertTrue(errors.isEmpty())
    }

    @Test
    fun adErrorsAreReported() {
        // A catalog_frame_url that is not a URL falls back to the base URL's player path and
        // reports one message.
        assertEquals(DraraTixProperties.baseUrl + "/embedded_offers/player",
            ad("""{"id":"b","type":"vast","catalog_frame_url":"not a url"}""").catalogFrameUrl)
        assertEquals(listOf("URL for catalog_frame_url is invalid"), errors)
        // Malformed JSON fails with code 0.
        assertEquals(0, code(Ad.parseAd("{", true, errorController)))
        // An mraid ad with only its type also fails with code 0.
        assertEquals(0, code(Ad.parseAd("""{"type":"mraid"}""", true, errorController)))
        // One message from the bad URL, plus one from each of the two failed parses.
        assertEquals(3, errors.size)
    }

    @Test
    fun requiredInformation() {
        // Each entry's Type picks a requirement class; Title and Name are read, and for a select
        // set so are the Key and Label of each value.
        val list = value(RequiredInformation.parseList(
            """[{"Type":"Date","Title":"Birthday","Name":"dob"},
            {"Type":"SingleSelectSet","Title":"Gender","Name":"g","Values":[{"Key":"f","Label":"Female"}]},
            {"Type":"NaturalNumber","Title":"Age","Name":"age"}]"""
        ))
        assertEquals("Birthday", (list[0] as DateRequirement).title)
        assertEquals("f", (list[1] as SingleSelectSetRequirement).values.single().key)
        // A NaturalNumber with no min, max or message gets a default message naming the range 0 to
        // 199.
        assertEquals("Please enter a number between 0 and 199.", (list[2] as NaturalNumberRequirement).invalidAnswerMsg)
        // A null input and an unknown Type both fail with code 0, while malformed JSON fails with
        // code 1.
        assertEquals(0, code(RequiredInformation.parseList(null)))
        assertEquals(0, code(RequiredInformation.parseList("""[{"Type":"Colour","Title":"t","Name":"n"}]""")))
        assertEquals(1, code(RequiredInformation.parseList("{")))
    }

    @Test
    fun uiComponentsAndWebTrafficUrl() {
        // Each screen's texts are read from its own object; a screen whose value is not an object
        // still exists, with a null title.
        val ui = UiComponents.parse("""{"no_ad":{"title":"No offers"},"user_info_form":{"title":"About you"}}""")
        assertEquals("No offers", ui.noAd.title)
        assertEquals("About you", ui.userInfoForm.title)
        assertNull(UiComponents.parse("""{"no_ad":1}""").noAd.title)

        val url = value(WebTrafficURL.parse("""{"url":"https://w.test","on_page_load_js":["a()","b()"]}"""))
        assertEquals("https://w.test", url.url)
        assertEquals(listOf("a()", "b()"), url.onPageLoadJS)
        // An empty string fails with code 0 and valid JSON without a url fails with code 1; in
        // parseList, malformed JSON gave 1.
        assertEquals(0, code(WebTrafficURL.parse("")))
        assertEquals(1, code(WebTrafficURL.parse("{}")))
    }

    @Test
    fun vastAd() {
        // One VAST ad with a blank and an empty URL, two progress offsets within one second, a
        // skip offset before the end, and two verification vendors.
        val vast = VastAd.parse(
            """{"Ad":{"Impressions":[{"value":"https://t.test/imp"}],
            "Linear":{"Duration":"00:00:30.000","skipoffset":"00:00:05",
              "VideoClicks":[{"type":"ClickThrough","value":" "},{"type":"ClickThrough","value":"https://shop.test"},
                {"type":"ClickTracking","value":"https://t.test/click"}],
              "TrackingEvents":[{"event":"start","value":"https://t.test/start"},{"event":"start","value":""},
                {"event":"progress","offset":"00:00:01.500","value":"https://t.test/p1"},
                {"event":"progress","offset":"00:00:01.999","value":"https://t.test/p2"}]},
            "ViewableImpression":[{"type":"Viewable","value":"https://t.test/v"}],
            "AdVerifications":[{"vendor":"iab","VerificationParameters":"k=v",
              "JavaScriptResource":[{"apiFramework":"omid","browserOptional":true,"value":"https://v.test/om.js"}],
              "TrackingEvents":[{"event":"verificationNotExecuted","value":"https://v.test/ne"}]},
              {"vendor":"other","JavaScriptResource":[{"apiFramework":"omid","value":"https://o.test/om.js"}]}]}}"""
        )!!
        // The blank ClickThrough value is passed over, so the real one is returned.
        assertEquals("https://shop.test", vast.getClickThrough())
        assertEquals(listOf("https://t.test/click"), vast.getClickTrackings())
        // The start event with an empty URL is dropped, and progress events are kept out of this
        // map.
        assertEquals(mapOf("start" to listOf("https://t.test/start")), vast.getEventTrackings())
        // Offsets 1500 ms and 1999 ms both map to second 1, so the seconds are truncated rather
        // than rounded and the two URLs share one key.
        assertEquals(mapOf(1L to listOf("https://t.test/p1", "https://t.test/p2")), vast.getProgressTrackingsInSeconds())
        assertEquals(listOf("https://t.test/imp"), vast.getImpressionTrackings())
        assertEquals(mapOf("Viewable" to listOf("https://t.test/v")), vast.getViewableTrackings())
        // A duration of 00:00:30.000 is 30000 ms, reported as 30 seconds.
        assertEquals(30L, vast.getDurationInSeconds())
        // The skip offset of 5000 ms is under the 30000 ms duration.
        assertTrue(vast.isAdSkippable())
        // Skippable only before its end
        fun skippable(linear: String) = VastAd.parse("""{"Ad":{"Linear":{"Duration":"00:00:30"$linear}}}""")!!.isAdSkippable()
        // A skip offset of 60000 ms lies past the 30000 ms end. Without any skip offset, Linear
        // uses the duration itself, which is not before the end either.
        assertFalse(skippable(""","skipoffset":"00:01:00""""))
        assertFalse(skippable(""))
        // Only the iab vendor is returned; the other vendor lacks both VerificationParameters and
        // browserOptional.
        assertEquals("iab", vast.getOMVerifications().single().getVendorKey())
        // The iab vendor's verificationNotExecuted URL is returned.
        assertEquals(listOf("https://v.test/ne"), vast.getOMVerificationsNotExecutedTrackings())
        // JSON without an Ad object parses to null.
        assertNull(VastAd.parse("""{"Linear":{}}"""))
    }
}
