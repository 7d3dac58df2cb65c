/*
 * Lists, as constants, the file extensions the app can search for.
 */
package com.obsaro.logics.pdfdownloader.enums;

public enum FileExtentions {
    PDF,
    PSD,
    DOC,
    XLS,
    XLSX,
    DOCX,
    AI,
    PPT,
    PPTX
}
