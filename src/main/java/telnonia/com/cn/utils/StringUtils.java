/*
 * Formats text for the forum screens: colouring topic, mention and link spans in a post, joining
 * two optional texts, and testing or picking non-empty texts among several. Emptiness is judged
 * with TextUtils, so null and "" count alike, while spaces count as text.
 */
package telnonia.com.cn.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

import telnonia.com.cn.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text helpers of the forum screens.
 */
public class StringUtils {
    private static final Pattern HIGHLIGHT = Pattern.compile("#[^#\\s]+#|@[\\w\\u4e00-\\u9fa5-]+|https?://[\\w./?=&%#:-]+");

    /** The post text with its #topics#, @names and links coloured. */
    public static SpannableString getWeiboContent(Context context, TextView tv, String content) {
        // A null post becomes an empty span, so the loop below finds nothing and nothing is
        // coloured.
        SpannableString span = new SpannableString(content == null ? "" : content);
        Matcher m = HIGHLIGHT.matcher(span);
        int color = context.getResources().getColor(R.color.new_topic_color);
        while (m.find()) {
            span.setSpan(new ForegroundColorSpan(color), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /** "first second" of the two texts that are there. */
    public static String getTextInTwoString(String first, String second) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(first)) sb.append(first);
        if (!TextUtils.isEmpty(second)) {
            // The space goes in only when both texts are present; ("a", null) gives "a", (null,
            // "b") gives "b", ("a", "b") gives "a b".
            if (sb.length() > 0) sb.append(' ');
            sb.append(second);
        }
        return sb.toString();
    }

    /** True when every text is empty. */
    public static boolean isStringsEmpty(String... strings) {
        for (String s : strings) {
            if (!TextUtils.isEmpty(s)) return false;
        }
        return true;
    }

    /** The first of the texts that is not empty ("" when all are). */
    public static String getNoNullStringInStrings(String... strings) {
        for (String s : strings) {
            if (!TextUtils.isEmpty(s)) return s;
        }
        return "";
    }

    public static void setEditTextSelectPosition(EditText editText, int position) {
        UIUtils.setEditTextSelectPosition(editText, position);
    }
}
