package kaixin.xinyuemfmanh.utils;

public class WKeys {
    // the pages the tabs open, without the scheme: the real sites are not known, so both point at this machine
    public static String gettniceurl() {
        return "localhost/manhua/";
    }

    public static String gettenurl() {
        return "localhost/dongman/";
    }

    // "1": unlock a tab with a reward ad; "4": no gate
    public static String getcsjorgdtstatus() {
        return "1";
    }
}
