/*
 * Parses the Map returned by Alipay's auth call. resultStatus is read directly, and the result
 * string is split on '&' into key=value pairs; only the result_code and auth_code values are kept.
 * Any part that is missing stays null in its getter.
 */
package com.example.yangm.industrychain4.activity_mine.weight;

import android.text.TextUtils;

import java.util.Map;

/** Alipay's sign-in (auth) reply: resultStatus, and result_code and auth_code taken from result. */
public class AuthResult {
    private String resultStatus;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) return;
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (TextUtils.isEmpty(result)) return;
        // For example, result_code="200"&auth_code="x1" with removeBrackets gives 200 and x1. Keys
        // are matched by prefix.
        for (String v : result.split("&")) {
            if (v.startsWith("result_code")) resultCode = field(v, removeBrackets);
            else if (v.startsWith("auth_code")) authCode = field(v, removeBrackets);
        }
    }

    private static String field(String kv, boolean removeBrackets) {
        // Takes everything after the first '='. With no '=', indexOf gives -1 and the whole pair
        // is kept.
        String v = kv.substring(kv.indexOf('=') + 1);
        // Quotes are stripped only when both ends have one and the value has at least two
        // characters, so a lone quote stays.
        if (removeBrackets && v.startsWith("\"") && v.endsWith("\"") && v.length() > 1) v = v.substring(1, v.length() - 1);
        return v;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
