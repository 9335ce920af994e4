/*
 * Holds each review row's status and text by item position, shared statically between screens.
 */
package com.example.yangm.industrychain4.activity_mine;

import java.util.ArrayList;
import java.util.List;

public class SendEvaluateStaticConten {
    public static List<String> contentStatus = new ArrayList<>();
    public static List<String> contentTexts = new ArrayList<>();
}
