/*
 * Click listener that passes the clicked field and its item list to the activity's showItems
 * routine.
 */
package app.activity

import android.view.View
import com.draratix.android.sdk.activity.DraraTixRequiredInformationActivity

internal class ItemsClickListener(
    private val activity: DraraTixRequiredInformationActivity,
    private val items: List<*>
) : View.OnClickListener {
    override fun onClick(field: View) {
        DraraTixRequiredInformationActivity.showItems(activity, items, field)
    }
}
