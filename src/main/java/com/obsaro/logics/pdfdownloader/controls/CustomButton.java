/*
 * A Button that also carries a file title string, set and read through its accessor pair.
 */
package com.obsaro.logics.pdfdownloader.controls;

import android.content.Context;
import android.widget.Button;

/**
 * class to add more fields to the button
 */

public class CustomButton extends Button {
    /**
     * Null until setFile_Title is called.
     */
    private String file_Title;

    public String getFile_Title () {
        return file_Title;
    }

    public void setFile_Title (String file_Title) {
        this.file_Title = file_Title;
    }

    public CustomButton (Context context) {
        super(context);
    }
}
