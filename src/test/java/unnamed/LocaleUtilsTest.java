package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocaleUtilsTest {

    @Test
    public void searchUrlCarriesTheUrlEncodedQuery() {
        SearchEngine engine = SearchEngine.parseEngines(
                "[{\"name\":\"web\",\"url\":\"http://search.test/s?q=%s\","
                        + "\"auto_suggestion_url\":\"http://suggest.test/s?q=%s\"}]").get(0);
        assertEquals("http://search.test/s?q=caf%C3%A9+%26+bar%3F%2F", engine.formatUrl("café & bar?/"));
        assertEquals("http://suggest.test/s?q=100%25", engine.formatSuggestionUrl("100%"));
        assertEquals("", LocaleUtils.encodeQuery(null));
    }

    @Test
    public void categoryKeyIsFirstFourMd5BytesOfTheNormalizedPackage() {
        String key = LocaleUtils.toSortKey(LocaleUtils.normalize("  Com.Example.Mail "));
        assertEquals(Md5Utils.md5("com.example.mail").substring(0, 8), key);
        assertEquals(key, LocaleUtils.toSortKey(LocaleUtils.normalize("com.example.mail")));
    }

    @Test
    public void formatsBytesInTheChosenUnit() {
        Locale saved = Locale.getDefault();
        Locale.setDefault(Locale.US);
        try {
            assertEquals("1.5GB", LocaleUtils.formatBytes(3L << 29, LocaleUtils.gbUnit));
            assertEquals("200MB", LocaleUtils.formatBytes(200L << 20, LocaleUtils.mbUnit));
            assertEquals("1024MB", LocaleUtils.formatBytes(1L << 30, LocaleUtils.mbUnit));
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void parsesLayoutSizesAndRejectsOthers() {
        assertArrayEquals(new int[]{4, 5}, LocaleUtils.parseLayoutSize("4x5"));
        assertArrayEquals(new int[]{6, 7}, LocaleUtils.parseSize(" 6X7 "));
        try {
            LocaleUtils.parseLayoutSize("4");
            throw new AssertionError("no error for a single number");
        } catch (IllegalArgumentException expected) {
        }
    }
}
