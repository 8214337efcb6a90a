package www.youzhijun.shunfeng.view.location;

import android.text.TextUtils;

import java.util.Locale;

public class LetterHelper {

    /**
     * "0" is the locate row, "1" the hot-city row; a pinyin starting with a letter gives that
     * letter upper-cased, anything else "#".
     */
    public static String getSectionLetter(String pinyin) {
        if (TextUtils.isEmpty(pinyin)) {
            return "#";
        }
        if ("0".equals(pinyin)) {
            return "定位";
        }
        if ("1".equals(pinyin)) {
            return "热门";
        }
        char c = pinyin.charAt(0);
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return String.valueOf(c).toUpperCase(Locale.ROOT);
        }
        return "#";
    }
}
