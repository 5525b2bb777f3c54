package org.normebex.messenger;

public final class StringAppendUtils {

    /**
     * 把经过 Utilities 转义的字符串 s 和后缀依次拼接到 StringBuilder 上面
     * @param suffix 拼接字符串
     */
    public static void appendEscaped(String s, StringBuilder stringBuilder,String suffix){
        // Only s is escaped; suffix is appended exactly as given.
        s = Utilities.escape(s);
        stringBuilder.append(s);
        stringBuilder.append(suffix);
    }
}
