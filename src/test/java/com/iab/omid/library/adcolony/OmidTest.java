/*
 * Checks two behaviours of classes with one-letter names, judged only by their results. The first
 * is which views the walker passes to its callback; the second is that one call leaves each
 * created object's state publisher active. Views are attached through the WindowManager so that
 * each is a window root. The After hook calls finish on each object listed by b.a_2.a().b(),
 * iterating a copy of that list.
 */
package com.iab.omid.library.adcolony;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.iab.omid.library.adcolony.adsession.a_2;
import com.iab.omid.library.adcolony.c.c_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OmidTest {
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    @After
    public void finishSessions() {
        for (a_2 session : new ArrayList<>(com.iab.omid.library.adcolony.b.a_2.a().b())) {
            session.finish();
        }
    }

    @Test
    public void treeWalkerRootsAreShownSessionRootsByAscendingZ() {
        FrameLayout high = root(2f), lowFirst = root(1f), lowSecond = root(1f), hidden = root(0f);
        hidden.setVisibility(View.GONE);
        View child = new View(high.getContext());
        high.addView(child);
        // Only the started, visible, top-level views reach the callback. The child sits under
        // high, one entry is null, hidden is GONE, and the last view is never started.
        for (View view : new View[] {high, lowFirst, child, null, hidden, lowSecond}) {
            new a_2(view).start();
        }
        new a_2(root(0f)); // never started
        com.iab.omid.library.adcolony.c.a_2 delegate = new c_2(null);
        List<View> roots = new ArrayList<>();
        JSONObject state = new JSONObject();
        new c_2(delegate).a(null, state, (view, processor, json) -> {
            assertSame(delegate, processor);
            assertSame(state, json);
            roots.add(view);
        }, true);
        // Views with equal z keep their start order, so lowFirst precedes lowSecond, and high at z
        // 2 comes last.
        assertEquals(Arrays.asList(lowFirst, lowSecond, high), roots);
    }

    @Test
    public void appStateIsPushedToEverySession() {
        a_2 first = new a_2(null), second = new a_2(null);
        com.iab.omid.library.adcolony.b.b_2.a().b();
        // Both objects were created before the call, and each shows active afterwards.
        assertTrue(first.getAdSessionStatePublisher().active);
        assertTrue(second.getAdSessionStatePublisher().active);
    }

    private FrameLayout root(float z) {
        FrameLayout root = new FrameLayout(activity);
        root.setZ(z);
        activity.getWindowManager().addView(root, new WindowManager.LayoutParams());
        return root;
    }
}
