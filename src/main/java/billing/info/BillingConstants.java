package billing.info;

import androidx.annotation.j0_2;

/**
 * These are compile-time constants, so callers inline them and must be recompiled after any
 * change.
 */
public final class BillingConstants {
    @j0_2
    public static final String PACKAGE_NAME = "com.android.billingclient";
    @j0_2
    public static final String VERSION_NAME = "3.0.3";

}
