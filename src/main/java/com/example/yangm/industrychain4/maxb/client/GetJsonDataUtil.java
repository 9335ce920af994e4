/*
 * Reads a named file from the app's assets through the Context's AssetManager and returns its
 * whole text as one string.
 */
package com.example.yangm.industrychain4.maxb.client;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class GetJsonDataUtil {
    public String getJson(Context context, String fileName) {

        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bf = null;
        try {
            AssetManager assetManager = context.getAssets();
            bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                // readLine drops line breaks and none are added back, so lines "{" and "}" become
                // "{}".
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            // Errors are only printed, so a missing file yields an empty string and a failure
            // midway yields the text read so far.
            e.printStackTrace();
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString();
    }
}
