package com.example.yangm.industrychain4;

/** Fits a goods description's pictures to the screen width. */
public class HtmlFormat {

    private static final String SIZE = "(?i)(<img[^>]*?)\\s(?:width|height)\\s*=\\s*(?:\"[^\"]*\"|'[^']*'|[^\\s>/]+)";

    public static String getNewContent(String htmltext) {
        return htmltext.replaceAll(SIZE, "$1").replaceAll(SIZE, "$1")
                .replaceAll("(?i)<img\\b", "<img width=\"100%\" height=\"auto\"");
    }
}
