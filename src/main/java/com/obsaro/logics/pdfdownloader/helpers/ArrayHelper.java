/*
 * Removes repeated strings from an array. toUniqueArray fills a working array with placeholders,
 * copies in each value that isUnique has not yet seen, then trims the result to the number kept.
 */
package com.obsaro.logics.pdfdownloader.helpers;

public class ArrayHelper {
    /**
     * Linear scan that returns true when no element equals input.
     */
    public static boolean isUnique(String[] arr, String input) {
        boolean isUnique = true;
        for (int i = 0; i < arr.length; i++) {
            if (arr[i].equals(input)) {
                isUnique = false;
                break;
            }
        }
        return isUnique;
    }

    /**
     * Keeps first occurrences in input order, e.g. {"a","b","a"} gives {"a","b"}.
     */
    public static String[] toUniqueArray(String[] arr) {
        String[] fixedArray = new String[arr.length];
        for (int i = 0; i < fixedArray.length; i++)
            fixedArray[i] = "-1";
        int counter = 0;
        for (int i = 0; i < arr.length; i++)
            if (isUnique(fixedArray, arr[i])) {
                fixedArray[counter] = arr[i];
                counter++;
            }
        String[] result = new String[counter];
        System.arraycopy(fixedArray, 0, result, 0, result.length);
        return result;
    }
}
