/*
 * Holds the billing library's package name and version as string constants.
 */
package billing.info;

import androidx.annotation.Keep;

public final class BillingConstants {
    @Keep
    public static final String PACKAGE_NAME = "com.android.billingclient";
    @Keep
    public static final String VERSION_NAME = "3.0.3";

}
