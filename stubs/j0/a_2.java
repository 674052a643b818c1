// Stand-in for the open-measurement library's session registry (outside code; obfuscated names kept): c is the
// registry, a the sessions created and not yet finished.
package j0;

import h0.l_2;
import java.util.ArrayList;

public final class a_2 {
    public static final a_2 c = new a_2();
    public final ArrayList<l_2> a = new ArrayList<>();
}
