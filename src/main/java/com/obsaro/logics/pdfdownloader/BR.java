/*
 * Defines integer ids 0 and 1 for the names _all and extfile, which DataBinderMapperImpl's lookup
 * turns back into text.
 */
package com.obsaro.logics.pdfdownloader;

public class BR {
  public static final int _all = 0;

  public static final int extfile = 1;
}
