/*
 * Robolectric tests of App's store of saved drawings and settings, using the App that Robolectric
 * creates from the manifest.
 */
package a.d.p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import a.d.r.o.SvgData;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final App app = (App) RuntimeEnvironment.getApplication();

    @Test
    public void savedDrawingsAreKeptByName() {
        app.saveSvgData(new SvgData("cat"));
        app.saveSvgData(new SvgData("dog"));
        // Saving the same name again replaces its entry, so cat appears once in getAllSave.
        app.saveSvgData(new SvgData("cat"));
        assertEquals("cat", app.getSvgData("cat").getName());
        assertEquals("dog", app.getSvgData("dog").getName());

        app.removeSvgData("dog");
        assertNull(app.getSvgData("dog"));

        // Hint and rate settings are saved beside the drawings under the keys HINTHINT and rate,
        // so getAllSave returns them too.
        app.setHint(1);
        app.setRated(false);
        assertEquals(new HashSet<>(Arrays.asList("cat", "HINTHINT", "rate")),
                new HashSet<>(Arrays.asList(app.getAllSave())));
    }

    @Test
    public void hintIsThreeUntilSetAndOnlyZeroToThreeAreKept() {
        assertEquals(3, app.getHint());
        app.setHint(0);
        assertEquals(0, app.getHint());
        // Both 4 and -1 lie outside 0 to 3, so the stored 0 stays.
        app.setHint(4);
        app.setHint(-1);
        assertEquals(0, app.getHint());
    }
}
