/*
 * String-based decimal arithmetic that parses inputs into BigDecimal after light cleanup: an empty
 * input becomes "0", and a stray "m" or edge dot is removed. Most results pass through
 * decimalFloatDouble, which rounds half up to one decimal, removes every minus sign and strips
 * trailing zeros through subZeroAndDot. As a result, add, subtract, multiply, divide and scale
 * return unsigned strings with at most one decimal, while compareTo, max and min keep full
 * precision and sign. changTVsize turns a number string into a SpannableString whose first
 * character is sized apart from the rest.
 */
package com.selnolin.lensuncustomizpro.utils;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class DecimalStringUtil {

    /**
     * 去掉小数末尾多余的0和小数点
     *
     * @param s 数字字符串
     * @return 处理后的字符串，null时返回"0"
     */
    public static String subZeroAndDot(String s) {
        if (s==null){
            return "0";
        }
        // The dot must come after the first character, so "100" keeps its zeros and ".50" is
        // returned unchanged. "1.500" becomes "1.5" and "2.000" becomes "2". The lazy "0+?" is
        // anchored at the end, so it still removes the whole run of trailing zeros.
        if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }

    public static String decimal(String f) {
        BigDecimal bg = new BigDecimal(f);
        // "##0" has no fraction digits, so DecimalFormat rounds to a whole number with its default
        // HALF_EVEN mode: "2.5" gives "2" and "3.5" gives "4". A non-numeric f throws
        // NumberFormatException.
        DecimalFormat decimalFormat = new DecimalFormat("##0");//格式化设置
        String p = decimalFormat.format(bg);
        p = subZeroAndDot(p);
        return p;
    }

    public static String decimalFloatDouble(String f) {
        String value;
        if (f != null) {
            value = f;
        } else {
            value = "0";
        }
        // Every "m" and every "-" is removed, not just a leading sign. So "-12.35m" becomes
        // "12.35" and then "12.4", while "3.04" rounds to "3.0" and ends as "3".
        value = value.replace("m", "");
        value = value.replace("-", "");
        BigDecimal bg = new BigDecimal(value);
        BigDecimal b = bg.setScale(1, RoundingMode.HALF_UP);
        String p = b.toString();
        p = subZeroAndDot(p);
        return p;
    }

    public static String add(String str1, String str2) {
        String result = "0";
        try {
            Log.e("AAA", "add: " + str1 + "--" + str2);
            String v1 = TextUtils.isEmpty(str1) ? "0" : str1;
            String v2 = TextUtils.isEmpty(str2) ? "0" : str2;
            v1 = v1.replace("m","");
            v2 = v2.replace("m","");
            // This turns "--5" into "-5", which BigDecimal can parse.
            v1 = v1.replace("--", "-");
            v2 = v2.replace("--", "-");
            BigDecimal bigDecimal1 = new BigDecimal(v1);
            BigDecimal bigDecimal2 = new BigDecimal(v2);
            // The sum passes through decimalFloatDouble, so its sign is dropped: add("1","-3")
            // returns "2". Any parse failure is caught and leaves result at "0".
            result = decimalFloatDouble(bigDecimal1.add(bigDecimal2).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String subtract(String str1, String str2) {
        String result = "0";
        try {
            Log.e("AAA", "subtract: " + str1 + "--" + str2);
            String v1 = TextUtils.isEmpty(str1) ? "0" : str1;
            String v2 = TextUtils.isEmpty(str2) ? "0" : str2;
            v1 = v1.replace("m","");
            v2 = v2.replace("m","");
            BigDecimal bigDecimal1 = new BigDecimal(v1);
            BigDecimal bigDecimal2 = new BigDecimal(v2);
            // subtract("1","3") returns "2" for the same reason. Unlike add, "--" is not collapsed
            // here, so such input fails to parse and returns "0".
            result = decimalFloatDouble(bigDecimal1.subtract(bigDecimal2).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    public static String multiply(String str1, String str2) {
        // There is no try block, so input BigDecimal cannot parse, including any with "m", throws
        // NumberFormatException to the caller.
        String v1 = TextUtils.isEmpty(str1) ? "0" : str1;
        String v2 = TextUtils.isEmpty(str2) ? "0" : str2;
        BigDecimal bigDecimal1 = new BigDecimal(v1);
        BigDecimal bigDecimal2 = new BigDecimal(v2);
        return decimalFloatDouble(bigDecimal1.multiply(bigDecimal2).toString());
    }

    /**
     * 提供（相对）精确的除法运算。当发生除不尽的情况时， 由intScale定精度，由intType定舍入方式。
     * <p/>
     * intType=4 BigDecimal.ROUND_HALF_UP //四舍五入模式 intType=5 BigDecimal.ROUND_HALF_DOWN
     * //五舍六入模式 intType=1 BigDecimal.ROUND_DOWN //丢位（舍去）模式 intType=0 BigDecimal.ROUND_UP
     * //进位模式
     *
     * @param str1     被除数
     * @param str2     除数
     * @param intScale 定精度
     * @param intType  结果模式
     * @return
     */
    public static String divide(String str1, String str2, int intScale, int intType) {
        BigDecimal bigDecimal1 = new BigDecimal(str1);
        BigDecimal bigDecimal2 = new BigDecimal(str2);
        // An intType outside BigDecimal's rounding constants throws IllegalArgumentException, and
        // a zero divisor throws ArithmeticException. The quotient is then rounded again, so
        // divide("10","3",2,1) gives 3.33 and then "3.3".
        return decimalFloatDouble(bigDecimal1.divide(bigDecimal2, intScale, intType).toString());
    }

    public static String divide(String str1, String str2) {
        String v1 = TextUtils.isEmpty(str1) ? "0" : str1;
        String v2 = TextUtils.isEmpty(str2) ? "0" : str2;
        BigDecimal bigDecimal1 = new BigDecimal(v1);
        BigDecimal bigDecimal2 = new BigDecimal(v2);
        // The quotient is cut to 20 places before the one-place rounding, so "1" and "3" give
        // "0.3". An empty divisor becomes "0" and makes divide throw ArithmeticException.
        return decimalFloatDouble(bigDecimal1.divide(bigDecimal2,20,BigDecimal.ROUND_DOWN).toString());
    }

    public static String scale(String str, int intScale) {
        BigDecimal bigDecimal1 = new BigDecimal(str);
        // The value is rounded twice, so any intScale above 1 is lost: scale("2.46", 2) keeps
        // 2.46, and decimalFloatDouble then gives "2.5".
        return decimalFloatDouble(bigDecimal1.setScale(intScale, BigDecimal.ROUND_HALF_UP).toString());
    }

    public static int compareTo(String str1, String str2) {
        String v1;
        if (TextUtils.isEmpty(str1)) {
            v1 = "0";
        } else {
            // When a dot is first or last, every dot is removed, so ".5" compares as 5 and "3." as
            // 3. The result is -1, 0 or 1 and ignores scale, so "2.0" equals "2".
            if (str1.endsWith(".") || str1.startsWith(".")) {
                str1 = str1.replace(".", "");
            }
            v1 = str1;
        }
        String v2;
        if (TextUtils.isEmpty(str2)) {
            v2 = "0";
        } else {
            if (str2.endsWith(".") || str2.startsWith(".")) {
                str2 = str2.replace(".", "");
            }
            v2 = str2;
        }
        BigDecimal bigDecimal1 = new BigDecimal(v1);
        BigDecimal bigDecimal2 = new BigDecimal(v2);
        return bigDecimal1.compareTo(bigDecimal2);
    }

    public static String max(String str1, String str2) {
        String v1;
        if (TextUtils.isEmpty(str1)) {
            v1 = "0";
        } else {
            if (str1.endsWith(".") || str1.startsWith(".")) {
                str1 = str1.replace(".", "");
            }
            v1 = str1;
        }
        String v2;
        if (TextUtils.isEmpty(str2)) {
            v2 = "0";
        } else {
            if (str2.endsWith(".") || str2.startsWith(".")) {
                str2 = str2.replace(".", "");
            }
            v2 = str2;
        }
        BigDecimal bigDecimal1 = new BigDecimal(v1);
        BigDecimal bigDecimal2 = new BigDecimal(v2);
        // The larger BigDecimal's own toString is returned, keeping its sign and trailing zeros:
        // max("-1.50","-2") gives "-1.50".
        return bigDecimal1.max(bigDecimal2).toString();
    }

    public static String min(String str1, String str2) {
        String v1;
        if (TextUtils.isEmpty(str1)) {
            v1 = "0";
        } else {
            if (str1.endsWith(".") || str1.startsWith(".")) {
                str1 = str1.replace(".", "");
            }
            v1 = str1;
        }
        String v2;
        if (TextUtils.isEmpty(str2)) {
            v2 = "0";
        } else {
            if (str2.endsWith(".") || str2.startsWith(".")) {
                str2 = str2.replace(".", "");
            }
            v2 = str2;
        }
        BigDecimal bigDecimal1 = new BigDecimal(v1);
        BigDecimal bigDecimal2 = new BigDecimal(v2);
        // min("3.", "") compares 3 with 0 and returns "0".
        return bigDecimal1.min(bigDecimal2).toString();
    }

    /**
     * 首字符与其余文字使用不同字号，其余文字加粗
     *
     * @param tex 文字
     * @param lastSize 其余文字字号（dp）
     * @param firstSize 首字符字号（dp）
     * @return
     */
    public static SpannableString changTVsize(String tex, int lastSize, int firstSize) {
        // A null tex becomes "0" here, and trailing zeros are stripped before any span is placed.
        String text = subZeroAndDot(tex);
        //1.创建一个SpannableString用于显示到TextView当中
        SpannableString spannableString = new SpannableString(text);
        //2.绝对字号设置
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(lastSize, true);  //文字以dp为单位
        //起始角标  结束角标  NOTE 第一个字符为 0
        AbsoluteSizeSpan as = new AbsoluteSizeSpan(firstSize, true);
        // The first span covers index 0 and the other two cover the rest, so text must have at
        // least one character. An empty string makes setSpan throw.
        spannableString.setSpan(as, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(absoluteSizeSpan, 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //3.风格设置，加粗
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(styleSpan, 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
