/*
 * Binds each search result to a row with download, share and save or remove-bookmark buttons.
 * getView inflates a new data-bound row, lets the binding fill the title, extension text and
 * button tags, then wires click handlers that read the download link back from each button's tag.
 * The isBookmarkPage flag chooses which of the save and remove buttons is shown. Saving and
 * removing both go through PreferenceHelper under the same encoded key. Removing also edits the
 * shared list in place, toggles the host activity's no_data view and refreshes the rows.
 */
package com.obsaro.logics.pdfdownloader.adapter;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obsaro.logics.pdfdownloader.R;
import com.obsaro.logics.pdfdownloader.databinding.ItemSearchResultBinding;
import com.obsaro.logics.pdfdownloader.helpers.PreferenceHelper;
import com.obsaro.logics.pdfdownloader.helpers.Utils;
import com.obsaro.logics.pdfdownloader.models.ExtentionFile;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class SearchResultAdapter extends ArrayAdapter<ExtentionFile> {


    /**
     * The caller's list itself is kept, not copied, so removals made here change the caller's list
     * too.
     */
    private ArrayList<ExtentionFile> extentionFiles;
    private Context context;
    /**
     * Null until setBookmarkPage is called; only TRUE selects the bookmark layout.
     */
    private Boolean isBookmarkPage;


    public SearchResultAdapter (Context context, int resource, ArrayList<ExtentionFile> extentionFiles) {
        // The list is not passed to ArrayAdapter, so getCount and getItem are overridden to read
        // from extentionFiles instead.
        super(context, resource);
        this.extentionFiles = extentionFiles;
        this.context = context;
    }


    @Override
    public int getCount () {
        return extentionFiles.size();
    }

    @Override
    public ExtentionFile getItem (int position) {
        return extentionFiles.get(position);
    }


    public View getView (int position, View convertView, ViewGroup parent) {

        // convertView is ignored, so each call inflates and binds a new row.
        LayoutInflater inflate = LayoutInflater.from(context);
        ItemSearchResultBinding binding = DataBindingUtil.inflate(inflate, R.layout.item_search_result, null, false);
        binding.setExtfile(getItem(position));

        View rootView = binding.getRoot();
        // an unset flag counts as "not a bookmark page"
        if (Boolean.TRUE.equals(isBookmarkPage)) {
            Button saveBtn = rootView.findViewById(R.id.save_doc_link);
            saveBtn.setVisibility(View.GONE);
            Button removeButton = rootView.findViewById(R.id.remove_bookmark);
            removeButton.setVisibility(View.VISIBLE);
            removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick (View view) {
                    // Below API 21 there is no transition name, so the row's title is used.
                    String transName = getItem(position).getFileTitle();
                    Button thisButton = (Button) view;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        transName = thisButton.getTransitionName();
                    }
                    // The binding sets every button's tag to the item's download link, so btntag
                    // holds that link.
                    String btntag = (String) thisButton.getTag();
                    try {
                        // The key is the URL-encoded link, "~~", then the URL-encoded title, as the
                        // save button writes it.
                        PreferenceHelper.RemoveData(URLEncoder.encode(btntag, "UTF-8") + "~~" + URLEncoder.encode(transName, "UTF-8"), R.string.document_url_file, context, context.getResources().getString(R.string.document_url));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // The loop keeps the last item whose link equals the tag; if none matches, s
                    // stays a new object that was never in the list.
                    ExtentionFile s = new ExtentionFile();
                    for (ExtentionFile a : extentionFiles) {
                        if (a.getDownloadLink().equals(btntag)) {
                            s = a;
                        }
                    }
                    extentionFiles.remove(s);
                    // The no_data view belongs to the host activity, so context must be an
                    // Activity on this path.
                    if (extentionFiles.size() == 0) {
                        TextView tv = ((Activity) context).findViewById(R.id.no_data);
                        tv.setVisibility(View.VISIBLE);
                    } else {
                        TextView tv = ((Activity) context).findViewById(R.id.no_data);
                        tv.setVisibility(View.GONE);

                    }
                    // Needed because the list was changed directly rather than through
                    // ArrayAdapter's own remove.
                    notifyDataSetChanged();
                }
            });

        } else {
            Button saveBtn = rootView.findViewById(R.id.save_doc_link);
            saveBtn.setVisibility(View.VISIBLE);
            Button rBtn = rootView.findViewById(R.id.remove_bookmark);
            rBtn.setVisibility(View.GONE);
        }
        ImageView imgView = rootView.findViewById(R.id.extImg);
        // The icon id comes from a static method, not from this row's item.
        Drawable drawable = context.getResources().getDrawable(ExtentionFile.getFileTypeDrawable());
        imgView.setImageDrawable(drawable);
        ImageButton ibtnDownload = rootView.findViewById(R.id.download_btn);

        ibtnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                // The tag holds the download link that the binding set for this row.
                String downloadLink = (String) view.getTag();
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadLink));
                // The file name comes from Utils.GetFileName; the file goes to the public
                // Downloads folder and a notification shows when it completes.
                String interFileName = Utils.GetFileName(Uri.parse(downloadLink), context);
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, interFileName);
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                manager.enqueue(request);
                Toast.makeText(context, context.getResources().getString(R.string.download_toast_message), Toast.LENGTH_SHORT).show();
            }
        });
        ImageButton shareBtn = rootView.findViewById(R.id.share_btn);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                String link = (String) view.getTag();
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_TEXT, link);
                share.setType("text/plain");
                context.startActivity(share);
            }
        });
        Button saveDocBtn = rootView.findViewById(R.id.save_doc_link);
        saveDocBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                Button thisBtn = (Button) view;
                String saveLink = (String) thisBtn.getTag();
                // The title fallback is used only below API 21, where buttons have no transition
                // name; on newer versions the binding sets the transition name to the same title.
                String transitionName = getItem(position).getFileTitle();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    transitionName = thisBtn.getTransitionName();
                }
                try {
                    // Same key format as the remove handler, so a later removal finds this entry.
                    PreferenceHelper.SaveToFile(URLEncoder.encode(saveLink, "UTF-8") + "~~" + URLEncoder.encode(transitionName, "UTF-8"), R.string.document_url_file, context, context.getResources().getString(R.string.document_url));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The toast shows even when encoding failed and nothing was saved.
                Toast.makeText(context, context.getResources().getString(R.string.bookmark_saved), Toast.LENGTH_SHORT).show();
            }
        });


        return binding.getRoot();
    }

    public Boolean getBookmarkPage () {
        return isBookmarkPage;
    }

    public void setBookmarkPage (Boolean bookmarkPage) {
        isBookmarkPage = bookmarkPage;
    }
}
