/*
 * Checks the rules beneath the screens without driving them: which links a results page yields,
 * array de-duplication, the list-valued preference store and file names taken from links. The
 * GeneralViewModel calls are static, so parse sets file type and page number on every call before
 * handing over the HTML.
 */
package com.obsaro.logics.pdfdownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import com.obsaro.logics.pdfdownloader.helpers.ArrayHelper;
import com.obsaro.logics.pdfdownloader.helpers.PreferenceHelper;
import com.obsaro.logics.pdfdownloader.helpers.Utils;
import com.obsaro.logics.pdfdownloader.models.ExtentionFile;
import com.obsaro.logics.pdfdownloader.viewmodels.GeneralViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    final Context context = RuntimeEnvironment.getApplication();

    /**
     * Type and page 1 are set before the HTML goes in; the first test then finds the parsed list
     * cached under that same page number.
     */
    ArrayList<ExtentionFile> parse(String type, String html) {
        GeneralViewModel.SetFileType(type);
        GeneralViewModel.setPageNumber(1);
        GeneralViewModel.AddRawSource(html, context);
        return GeneralViewModel.GetFileExtentionResultList(html, context);
    }

    @Test
    public void parseHtmlKeepsHttpLinksThatHoldTheType() {
        // Of six anchors only the first two pass: an ftp link, a relative /url?q= link, a .doc
        // link and a .html page whose name merely contains pdf are all dropped, while a query
        // string after .pdf is kept.
        ArrayList<ExtentionFile> files = parse("pdf", "<a href='http://a.org/x.pdf'>X</a>"
                + "<a href='https://b.org/y.pdf?dl=1'>Y</a><a href='ftp://c.org/z.pdf'>Z</a>"
                + "<a href='/url?q=https://d.org/w.pdf'>W</a><a href='https://e.org/v.doc'>V</a>"
                + "<a href='https://f.org/pdfguide.html'>G</a>");
        assertEquals(2, files.size());
        assertEquals("http://a.org/x.pdf", files.get(0).getDownloadLink());
        // The anchor text becomes the file title.
        assertEquals("X", files.get(0).getFileTitle());
        assertEquals("https://b.org/y.pdf?dl=1", files.get(1).getDownloadLink());
        assertEquals(files, GeneralViewModel.GetFilesCacheList(1));
    }

    @Test
    public void parseHtmlGivesNoneForPageWithoutMatch() {
        // A page whose only link is a pdf yields an empty list when xlsx is asked for.
        assertTrue(parse("xlsx", "<a href='https://a.org/x.pdf'>X</a><p>no links</p>").isEmpty());
    }

    @Test
    public void toUniqueArrayKeepsFirstOfEachInOrder() {
        // Worked example: b,a,b,c,a keeps each value at its first position, giving b,a,c.
        assertArrayEquals(new String[]{"b", "a", "c"},
                ArrayHelper.toUniqueArray(new String[]{"b", "a", "b", "c", "a"}));
    }

    @Test
    public void preferencesAppendReadOnceAndRemove() {
        int file = R.string.search_file;
        // Reading a key never written gives null, not an empty array.
        assertNull(PreferenceHelper.GetFileData(file, context, "key"));
        PreferenceHelper.SaveToFile("a", file, context, "key");
        PreferenceHelper.SaveToFile("b", file, context, "key");
        // Saving a value already present, like this second a, adds nothing.
        PreferenceHelper.SaveToFile("a", file, context, "key");
        assertArrayEquals(new String[]{"a", "b"}, PreferenceHelper.GetFileData(file, context, "key"));

        // Removing takes whole values only, and the first or last one leaves no blank entry.
        PreferenceHelper.SaveToFile("cb", file, context, "key");
        PreferenceHelper.RemoveData("b", file, context, "key");
        assertArrayEquals(new String[]{"a", "cb"}, PreferenceHelper.GetFileData(file, context, "key"));
        PreferenceHelper.RemoveData("a", file, context, "key");
        assertArrayEquals(new String[]{"cb"}, PreferenceHelper.GetFileData(file, context, "key"));
        PreferenceHelper.RemoveData("cb", file, context, "key");
        // Once every value is removed the key reads as null again, as if never written.
        assertNull(PreferenceHelper.GetFileData(file, context, "key"));
    }

    @Test
    public void fileNameIsLastSegmentOfLinkPath() {
        // The name is the percent-decoded last path segment; the query ?dl=1 and the fragment #p2
        // are left out.
        assertEquals("report 2020.pdf",
                Utils.GetFileName(Uri.parse("https://a.org/docs/report%202020.pdf?dl=1#p2"), context));
    }
}
