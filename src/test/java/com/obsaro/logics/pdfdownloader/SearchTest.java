/*
 * Follows a search from the main screen to its results: how typed text, the chosen file type and
 * the in-content option build the Google URL loaded into the web view, which links of the returned
 * page become rows, how the wait dialog ends, how next and previous move between pages and reuse
 * pages already seen, and how search history feeds suggestions. Each test starts on a fresh main
 * screen and plays the web page through page() and pageArrives().
 */
package com.obsaro.logics.pdfdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.NavUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.obsaro.logics.pdfdownloader.activities.MainActivity;
import com.obsaro.logics.pdfdownloader.activities.ResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends UserSteps {
    static final String GOOGLE = "https://www.google.com/search?q=";

    static ListView resultList(Activity results) {
        return results.findViewById(R.id.resultList);
    }

    @Test
    public void pickedFileTypeGoesIntoQueryAndRowIcon() {
        main.findViewById(R.id.rb_docx).performClick();
        search("budget");
        // The picked type replaces the default pdf in the filetype: part of the query.
        assertEquals(GOOGLE + "budget filetype:docx", shadowOf(webView).getLastLoadedUrl());

        ListView list = resultList(pageArrives(page("https://a.org/plan.docx", "https://a.org/plan.pdf")));
        // Only the docx link makes a row; the pdf link on the same page is dropped for this type.
        assertEquals(1, list.getAdapter().getCount());
        ImageView icon = list.getChildAt(0).findViewById(R.id.extImg);
        // The row icon follows the type, so a docx row gets ic_docx.
        assertEquals(R.drawable.ic_docx, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals("docx", rowText(list, 0, 2));
    }

    @Test
    public void searchLoadsQuerySavesItAndListsPageLinks() {
        search("annual report");
        // Spaces in the typed text are percent-encoded but the space before filetype: is not; the
        // raw text is also saved as the last search under search_key.
        assertEquals(GOOGLE + "annual%20report filetype:pdf", shadowOf(webView).getLastLoadedUrl());
        assertEquals("annual report", main.getSharedPreferences("search_history", 0).getString("search_key", null));

        ListView list = resultList(pageArrives(page("https://a.org/one.pdf", "http://b.org/two.pdf?x=1", "ftp://c.org/three.pdf")));
        ListAdapter adapter = list.getAdapter();
        // The ftp link and the relative link page() always adds are left out, so three links give
        // two rows.
        assertEquals(2, adapter.getCount());
        assertEquals("https://a.org/one.pdf", link(list, 0));
        assertEquals("http://b.org/two.pdf?x=1", link(list, 1));
        assertEquals("Doc, https://a.org/one.pdf", rowText(list, 0, 1));
        assertEquals("pdf", rowText(list, 0, 2));
    }

    @Test
    public void searchInContentAddsAllintextAndKeyboardSearchRuns() {
        main.findViewById(R.id.searchInContent_cb).performClick();
        AutoCompleteTextView searchField = main.findViewById(R.id.search_tv);
        searchField.setText("tax");
        // The keyboard's search action runs the same search as the button, and the ticked box puts
        // allintext: before the text.
        searchField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(GOOGLE + "allintext:tax filetype:pdf", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void emptyQueryLoadsNothing() {
        search("");
        // An empty query loads no URL at all.
        assertNull(shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void waitEndsWhenNoPageComesOrTwoComeAtOnce() {
        search("maps");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(View.VISIBLE, dialog.getVisibility());
        // With no page after 60 seconds of main looper time, the wait dialog's window is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(View.GONE, dialog.getVisibility());

        search("maps");
        // The HTML arrives once here and again in pageArrives, yet the results screen holds one
        // row, not two.
        main.processHTML(page("https://a.org/p1.pdf"));
        assertEquals(1, resultList(pageArrives(page("https://a.org/p1.pdf"))).getAdapter().getCount());
    }

    @Test
    public void nextLoadsFurtherPageAndPreviousShowsCachedOne() {
        search("maps");
        ResultActivity results = pageArrives(page("https://a.org/p1.pdf"));
        assertFalse(results.findViewById(R.id.previous_page).isEnabled());

        results.findViewById(R.id.next_page).performClick();
        // Next on the first page closes the results screen; once main gets the cancelled result
        // back it loads page 2, asking Google to start at result 10.
        assertTrue(results.isFinishing());
        shadowOf(main).receiveResult(new Intent(main, ResultActivity.class), Activity.RESULT_CANCELED, null);
        assertEquals(GOOGLE + "maps filetype:pdf&start=10", shadowOf(webView).getLastLoadedUrl());

        results = pageArrives(page("https://a.org/p2a.pdf", "https://a.org/p2b.pdf"));
        assertEquals(2, resultList(results).getAdapter().getCount());
        assertEquals("https://a.org/p2a.pdf", link(resultList(results), 0));
        // Being on page 2 enables previous.
        assertTrue(results.findViewById(R.id.previous_page).isEnabled());

        // Previous shows page 1 again within the same screen.
        results.findViewById(R.id.previous_page).performClick();
        assertEquals(1, resultList(results).getAdapter().getCount());
        assertEquals("https://a.org/p1.pdf", link(resultList(results), 0));

        results.findViewById(R.id.next_page).performClick();
        // With page 2 already seen, next now stays on this screen instead of closing it.
        assertFalse(results.isFinishing());
        assertEquals("https://a.org/p2a.pdf", link(resultList(results), 0));

        Intent up = NavUtils.getParentActivityIntent(results);
        // Up navigation leads back to MainActivity.
        assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
    }

    @Test
    public void historyOffersEachQueryOnce() {
        search("alpha");
        search("beta");
        search("alpha");
        pageArrives(page());
        // Suggestions are read only after the result comes back to main.
        shadowOf(main).receiveResult(new Intent(main, ResultActivity.class), Activity.RESULT_CANCELED, null);

        ListAdapter suggestions = ((AutoCompleteTextView) main.findViewById(R.id.search_tv)).getAdapter();
        // Three searches with alpha twice give two suggestions, each once, in the order first
        // searched.
        assertEquals(2, suggestions.getCount());
        assertEquals("alpha", suggestions.getItem(0));
        assertEquals("beta", suggestions.getItem(1));
    }
}
