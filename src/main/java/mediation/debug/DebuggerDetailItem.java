/*
 * Wraps an h_2.a_2 value as a RIGHT_DETAIL item: info.b() fills the inherited field c, the detail
 * text comes from info.d(context), and e() compares info.a(context) with the expected flag.
 */
package mediation.debug;

import android.content.Context;
import android.text.SpannedString;

import com.applovin.impl.mediation.debugger.ui.d.c_2;
import com.applovin.impl.sdk.h_2;

public class DebuggerDetailItem extends c_2
{
    private final h_2.a_2 info;
    private final Context context;
    private final boolean expected;

    public DebuggerDetailItem(h_2.a_2 info, boolean expected, Context context)
    {
        super( c_2.c_3.RIGHT_DETAIL );

        this.info = info;
        this.context = context;
        c = new SpannedString( info.b() );
        this.expected = expected;
    }

    @Override
    public boolean b()
    {
        return true;
    }

    @Override
    public SpannedString d()
    {
        // Built anew on each call, so it reflects the current value of info.d.
        return new SpannedString( info.d( context ) );
    }

    @Override
    public boolean e()
    {
        Boolean value = info.a( context );

        // A null from info.a counts as a mismatch, so e() is false even when expected is false.
        return value != null && value.equals( expected );

    }
}
