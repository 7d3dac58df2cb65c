/*
 * Shows one page of search results and lets the user step between pages 1 to 3 with the previous
 * and next buttons. The current page number lives in GeneralViewModel, not in the activity. Each
 * click reads it, writes the new value back, sets both buttons' enabled states, then swaps in a
 * new SearchResultAdapter over that page's cached list. The first list is built from
 * ExtentionFile's raw source when the activity is created. Pages 2 and 3 come from
 * GeneralViewModel's cache, and an empty cached page on the way forward flags that no more results
 * exist and ends the activity.
 */
package com.obsaro.logics.pdfdownloader.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.obsaro.logics.pdfdownloader.R;
import com.obsaro.logics.pdfdownloader.adapter.SearchResultAdapter;
import com.obsaro.logics.pdfdownloader.models.ExtentionFile;
import com.obsaro.logics.pdfdownloader.viewmodels.GeneralViewModel;

import java.util.ArrayList;

public class ResultActivity extends AppCompatActivity {


    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        // The page number is read once here only to set the starting button states; both click
        // handlers read it again from the view model each time.
        final int pageNumber = GeneralViewModel.getPageNumber();
        String rawSource = ExtentionFile.getRawSource();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The first list is always parsed from the stored raw source, whatever page number is
        // current.
        ArrayList<ExtentionFile> list = GeneralViewModel.GetFileExtentionResultList(rawSource, this);

        final ListView listView = findViewById(R.id.resultList);
        SearchResultAdapter adapter = new SearchResultAdapter(this, R.layout.item_search_result, list);
        // False selects the non-bookmark branch in getView, so result rows show the save button
        // and hide the remove button.
        adapter.setBookmarkPage(false);
        listView.setAdapter(adapter);

        final Button previousPage = findViewById(R.id.previous_page);
        final Button nextPage = findViewById(R.id.next_page);

        // When the activity is created on page 2 or 3, previous is enabled; page 3 is the last
        // page, so next is disabled there.
        if (pageNumber > 1) {
            previousPage.setEnabled(true);
        }
        if (pageNumber == 3) {
            nextPage.setEnabled(false);
        }
        nextPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (final View view) {

                // Example: from page 2, tempPage is 3, next is disabled, previous is enabled and
                // cached page 3 is shown. The new number is stored before the cache is checked, so
                // an empty page still leaves it in the view model when the activity finishes.
                final int pageNo = GeneralViewModel.getPageNumber();
                if (pageNo < 4) {
                    int tempPage = pageNo + 1;
                    GeneralViewModel.setPageNumber(tempPage);
                    if (tempPage == 3) {
                        nextPage.setEnabled(false);
                    } else {
                        nextPage.setEnabled(true);
                    }
                    if (tempPage == 1) {
                        previousPage.setEnabled(false);
                    } else {
                        previousPage.setEnabled(true);
                    }

                    // A new adapter replaces the old one rather than updating its list; its
                    // bookmark flag stays unset, which getView treats as a results page.
                    if (tempPage == 2) {
                        ArrayList<ExtentionFile> tempList = GeneralViewModel.GetFilesCacheList(2);
                        if (tempList.size() > 0) {
                            ListView lv = findViewById(R.id.resultList);
                            SearchResultAdapter adapter = new SearchResultAdapter(ResultActivity.this, R.layout.item_search_result, tempList);
                            lv.setAdapter(adapter);
                        } else {
                            // The flag tells other code that paging ran out, and finish() then
                            // returns to the previous screen.
                            GeneralViewModel.setIsFinishedForMoreResults(true);
                            finish();
                        }
                    } else if (tempPage == 3) {
                        ArrayList<ExtentionFile> tempList = GeneralViewModel.GetFilesCacheList(3);
                        if (tempList.size() > 0) {
                            ListView lv = findViewById(R.id.resultList);
                            SearchResultAdapter adapter = new SearchResultAdapter(ResultActivity.this, R.layout.item_search_result, tempList);
                            lv.setAdapter(adapter);
                        } else {
                            GeneralViewModel.setIsFinishedForMoreResults(true);
                            finish();
                        }
                    }
                }
            }
        });

        previousPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (final View view) {
                // Example: from page 3 this stores 2, enables both buttons and shows cached page
                // 2.
                final int pageNo = GeneralViewModel.getPageNumber() - 1;

                GeneralViewModel.setPageNumber(pageNo);

                if (pageNo == 3) {
                    nextPage.setEnabled(false);
                } else {
                    nextPage.setEnabled(true);
                }

                if (pageNo == 1) {
                    previousPage.setEnabled(false);
                } else {
                    previousPage.setEnabled(true);
                }

                if (pageNo == 1) {
                    ArrayList<ExtentionFile> tempList = GeneralViewModel.GetFilesCacheList(1);
                    // Unlike the next handler, an empty cached page here leaves the current list
                    // on screen and does not finish.
                    if (tempList.size() > 0) {
                        ListView lv = findViewById(R.id.resultList);
                        SearchResultAdapter adapter = new SearchResultAdapter(ResultActivity.this, R.layout.item_search_result, tempList);
                        lv.setAdapter(adapter);
                    }
                } else if (pageNo == 2) {
                    ArrayList<ExtentionFile> tempList = GeneralViewModel.GetFilesCacheList(2);
                    if (tempList.size() > 0) {
                        ListView lv = findViewById(R.id.resultList);
                        SearchResultAdapter adapter = new SearchResultAdapter(ResultActivity.this, R.layout.item_search_result, tempList);
                        lv.setAdapter(adapter);
                    }

                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        // The up arrow is consumed here; the bookmark item starts BookmarkActivity and still falls
        // through to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                return true;
            case R.id.action_bookmark_btn:
                startActivity(new Intent(ResultActivity.this, BookmarkActivity.class));
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returning true lets the options menu show, though no items are added to it here.
     */
    @Override
    public boolean onCreateOptionsMenu (Menu menu) {
        return true;
    }
}
