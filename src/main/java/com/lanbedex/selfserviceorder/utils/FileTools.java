/*
 * Reads a whole asset file into one String using the given character encoding, returning null if
 * anything fails.
 */
package com.lanbedex.selfserviceorder.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class FileTools {

    public static String readAssetsByName(Context context, String fileName, String encoding) {
        InputStreamReader inputReader = null;
        BufferedReader bufReader = null;
        String result = null;
        try {
            inputReader = new InputStreamReader(context.getAssets().open(fileName), encoding);
            bufReader = new BufferedReader(inputReader);
            String line = "";
            StringBuffer content = new StringBuffer();
            // readLine drops line terminators and nothing is added back, so lines are joined
            // directly, for example "a" and "b" become "ab".
            while ((line = bufReader.readLine()) != null)
                content.append(line);
            // The reader decodes the asset with the given encoding.
            result = content.toString();
        } catch (Exception e) {
            // A missing asset or an unknown encoding leaves result null, and any text read so far
            // is discarded.
            e.printStackTrace();
        } finally {
            // Both readers are closed even after a failure; a failing close is only logged and
            // does not change the returned value.
            try {
                if (bufReader != null) {
                    bufReader.close();
                }
                if (inputReader != null) {
                    inputReader.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

}
