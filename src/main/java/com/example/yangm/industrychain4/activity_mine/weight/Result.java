/*
 * Splits the raw pay string on ';' and takes each part's value between key={ and the closing
 * brace. Missing parts stay null.
 */
package com.example.yangm.industrychain4.activity_mine.weight;

/** Alipay's pay reply, "resultStatus={..};result={..};memo={..}", split into its parts. */
public class Result {
    public String resultStatus;
    public String result;
    public String memo;

    public Result(String raw) {
        if (raw == null) return;
        for (String part : raw.split(";")) {
            // resultStatus is tested before result because it also starts with "result".
            if (part.startsWith("resultStatus")) resultStatus = value(part, "resultStatus");
            else if (part.startsWith("result")) result = value(part, "result");
            else if (part.startsWith("memo")) memo = value(part, "memo");
        }
    }

    private static String value(String part, String key) {
        // Skips past key={ and drops a trailing brace. For example, memo={ok} gives ok.
        String s = part.substring(part.indexOf(key + "={") + key.length() + 2);
        return s.endsWith("}") ? s.substring(0, s.length() - 1) : s;
    }
}
