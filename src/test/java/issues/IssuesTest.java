/*
 * Checks a JSON converter for issue objects and a line-based reader built on it. A round trip is
 * expected to keep every constructor argument. JSON without a uid is expected to still give a
 * non-null a() and a null j(). Unreadable or incomplete JSON is expected to give null, but a
 * malformed uid throws. The reader is expected to yield one entry per line, and its reverse
 * direction is unsupported.
 */
package issues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.bugfender.sdk.a.a.f.a_2;
import com.bugfender.sdk.a.a.f.e_2;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IssuesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final IssueJsonConverter converter = new IssueJsonConverter();

    @Test
    public void issueRoundTripsThroughJson() {
        // A random UUID means the equality check on a() cannot pass by matching a fixed value.
        e_2 issue = new e_2(UUID.randomUUID(), "Crash", "at line 3", 42L, new a_2("app-key"));
        e_2 back = converter.parseIssue(converter.toJson(issue));
        assertEquals(issue.a(), back.a());
        assertEquals("Crash", back.f());
        assertEquals("at line 3", back.h());
        assertEquals(42L, back.i());
        assertEquals("app-key", back.j().b());
        // No uid and no application in this JSON: a() is still expected to be non-null, while j()
        // stays null.
        e_2 bare = converter.parseIssue("{\"title\":\"t\",\"text\":\"x\",\"sessionId\":1}");
        assertNotNull(bare.a());
        assertNull(bare.j());
    }

    @Test
    public void unreadableIssuesGiveNull() {
        assertNull(converter.parseIssue("not json"));
        // Without text the issue is incomplete, and the converter is expected to return null
        // instead of throwing.
        assertNull(converter.parseIssue("{\"title\":\"t\",\"sessionId\":1}"));
        // An empty application object also counts as unreadable, not as an application with no
        // fields.
        assertNull(converter.parseIssue("{\"title\":\"t\",\"text\":\"x\",\"sessionId\":1,\"application\":{}}"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void malformedUidThrows() {
        // Unlike the inputs above, a uid that is not a UUID is expected to throw instead of giving
        // null.
        converter.parseIssue("{\"uid\":\"nope\",\"title\":\"t\",\"text\":\"x\",\"sessionId\":1}");
    }

    @Test
    public void readsOneIssuePerLine() throws Exception {
        File file = tmp.newFile();
        e_2 issue = new e_2("Crash", "text", 7L);
        // Two lines are written: a valid issue, then a fragment that cannot parse.
        Files.write(file.toPath(), Arrays.asList(converter.toJson(issue), "{broken"));
        IssueFileReader reader = new IssueFileReader(converter);
        List<e_2> issues = reader.readIssues(file);
        // The broken line is kept as a null entry, so list positions match line positions in the
        // file.
        assertEquals(2, issues.size());
        assertEquals(issue.a(), issues.get(0).a());
        assertNull(issues.get(1));
        // A file that does not exist yields an empty list, not an exception.
        assertTrue(reader.readIssues(new File(tmp.getRoot(), "missing")).isEmpty());
    }

    @Test(expected = UnsupportedOperationException.class)
    public void writingIssuesIsUnsupported() {
        // reverse is expected to throw even for an empty list.
        new IssueFileReader(converter).reverse(Collections.emptyList());
    }
}
