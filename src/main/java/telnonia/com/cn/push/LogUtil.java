/*
 * Builds log tags: "Androidpn_" followed by the class's simple name.
 */
package telnonia.com.cn.push;

public class LogUtil {
    
    public static String makeLogTag(Class cls) {
        return "Androidpn_" + cls.getSimpleName();
    }

}
