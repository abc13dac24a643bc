// Stand-in for the maker's core library co.pamobile.pacore (not published): the one member called.
package co.pamobile.pacore.Utilities;

public class Utils {
    /** Current time in milliseconds. */
    public static long my_time_in() {
        return System.currentTimeMillis();
    }
}
