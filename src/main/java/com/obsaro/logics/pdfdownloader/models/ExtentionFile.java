/*
 * Holds the search state for file links and turns a stored HTML page into a list of matching
 * links. Most state is static and so shared by every instance. The raw HTML from AddRawSource, the
 * extension text from setFileType and the page number from setPageNumber must be set before
 * GenerateResultList. That method parses the HTML and also stores the result as the cache for page
 * 1, 2 or 3. Each result item is an instance that carries only its own title, extension and
 * download link.
 */
package com.obsaro.logics.pdfdownloader.models;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ExtentionFile {
    /**
     * Within this class, searchInContent, fileTypeDrawable and fileExt are only stored and
     * returned; parsing reads fileType, rawSource and pageNumber.
     */
    private static boolean searchInContent;
    private static int fileTypeDrawable;
    private static Enum fileExt;
    private static String fileType;
    private static String rawSource;
    private static int pageNumber;
    private String fileTitle;
    private String extentionString;
    private String downloadLink;
    /**
     * Holds the last result list per page; each parse of that page replaces the list whole.
     */
    private static ArrayList<ExtentionFile> page1FileList = new ArrayList<>();
    private static ArrayList<ExtentionFile> page2FileList = new ArrayList<>();
    private static ArrayList<ExtentionFile> page3FileList = new ArrayList<>();

    public static boolean isSearchInContent() {
        return searchInContent;
    }

    public static void setSearchInContent(boolean searchInContent) {
        ExtentionFile.searchInContent = searchInContent;
    }

    public static int getFileTypeDrawable() {
        return fileTypeDrawable;
    }

    public static void setFileTypeDrawable(int fileTypeDrawable) {
        ExtentionFile.fileTypeDrawable = fileTypeDrawable;
    }

    public static String getFileType() {
        return fileType;
    }

    public static void setFileType(String fileType) {
        ExtentionFile.fileType = fileType;
    }

    public static int getPageNumber() {
        return pageNumber;
    }

    public static void setPageNumber(int pageNumber) {
        ExtentionFile.pageNumber = pageNumber;
    }

    public String getFileTitle() {
        return fileTitle;
    }

    public void setFileTitle(String fileTitle) {
        this.fileTitle = fileTitle;
    }

    public void setExtentionString(String extentionString) {
        this.extentionString = extentionString;
    }


    public static Enum getFileExt() {
        return fileExt;
    }

    public static void setFileExt(Enum _fileExt) {
        fileExt = _fileExt;
    }

    public String getDownloadLink() {
        return downloadLink;
    }

    public void setDownloadLink(String downloadLink) {
        this.downloadLink = downloadLink;
    }

    public String getExtentionString() {
        return extentionString;
    }

    /**
     * An empty source parses to no links, so a later GenerateResultList returns an empty list.
     */
    public static void ResetRawSource() {
        rawSource = "";
    }

    /**
     * Replaces rather than appends, so only the latest page source is kept.
     */
    public static void AddRawSource(String source, Context context) {
        rawSource = source;
    }

    public static String getRawSource() {
        return rawSource;
    }

    /**
     * rawSource is null until the first AddRawSource or ResetRawSource, which gives an empty list.
     * Any exception while parsing, such as one from a null fileType, also yields an empty list and
     * leaves the page caches unchanged.
     */
    public ArrayList<ExtentionFile> GenerateResultList(Context context) {
        if (rawSource != null) {
            try {
                return parseHtml(fileType);
            } catch (Exception ex) {
                return new ArrayList<ExtentionFile>();
            }
        }
        return new ArrayList<>();
    }

    // Collects absolute http(s) links whose href contains the given file extension
    private ArrayList<ExtentionFile> parseHtml(String type) {
        Document doc = Jsoup.parse(rawSource);
        ArrayList<ExtentionFile> fullResultList = new ArrayList<>();
        Elements links = doc.select("a");
        for (Element link : links) {
            if (link.attr("href").length() > 4 &&
                    (link.attr("href").split("://")[0].equals("http") || link.attr("href").split("://")[0].equals("https")) &&
                    link.attr("href").contains("." + type.toLowerCase())
            ) {
                ExtentionFile item = new ExtentionFile();
                item.setDownloadLink(link.attr("href"));
                // The anchor's text becomes the title, so an image-only link gets an empty title.
                item.setFileTitle(link.text());
                item.setExtentionString(type);
                fullResultList.add(item);
            }
        }
        // For page numbers outside 1 to 3, the list is returned without being cached.
        if (pageNumber == 1) page1FileList = fullResultList;
        else if (pageNumber == 2) page2FileList = fullResultList;
        else if (pageNumber == 3) page3FileList = fullResultList;
        return fullResultList;
    }

    /**
     * Same lookup as Utils.GetFileName: the provider's display name for content Uris, else the
     * last path segment.
     */
    public String getFileName(Uri selectedFileUri, Context context) {
        String fileName = null;
        String scheme = selectedFileUri.getScheme();
        if (scheme.equals("content")) {
            Cursor cursor = context.getContentResolver().query(selectedFileUri, null, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        fileName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        if (fileName == null) {
            fileName = selectedFileUri.getPath();
            int cut = fileName.lastIndexOf('/');
            if (cut != -1) {
                fileName = fileName.substring(cut + 1);
            }
        }
        return fileName;
    }

    /**
     * The getters return the stored list itself rather than a copy, so changes by a caller show up
     * in the cache.
     */
    public static ArrayList<ExtentionFile> getPage1FileList() {
        return page1FileList;
    }

    public static void setPage1FileList(ArrayList<ExtentionFile> page1FileList) {
        ExtentionFile.page1FileList = page1FileList;
    }

    public static ArrayList<ExtentionFile> getPage2FileList() {
        return page2FileList;
    }

    public static void setPage2FileList(ArrayList<ExtentionFile> page2FileList) {
        ExtentionFile.page2FileList = page2FileList;
    }

    public static ArrayList<ExtentionFile> getPage3FileList() {
        return page3FileList;
    }

    public static void setPage3FileList(ArrayList<ExtentionFile> page3FileList) {
        ExtentionFile.page3FileList = page3FileList;
    }
}
