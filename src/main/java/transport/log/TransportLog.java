/*
 * Each method calls prefixTag and, where arguments are given, String.format, then discards the
 * results. A bad format string or too few arguments still throws IllegalFormatException, so a call
 * can fail even though nothing is written.
 */
package transport.log;

/**
 * Log entry points for the transport runtime; they build the tag and message but write nothing.
 */
public final class TransportLog {

    /**
     * Private constructor, since only the static methods are used.
     */
    private TransportLog() {
    }

    public static void logDebug(String tag, String log) {
        prefixTag(tag);
    }

    public static void logDebugOneArg(String tag, String log, Object objParam) {
        prefixTag(tag);
        String.format(log, objParam);
    }

    public static void logDebugTwoArgs(String tag, String log, Object objParam1, Object objParam2) {
        prefixTag(tag);
        String.format(log, objParam1, objParam2);
    }

    public static void logDebugVarArgs(String tag, String log, Object... objParams) {
        prefixTag(tag);
        // objParams is passed as the varargs array itself, so each element fills one format
        // specifier.
        String.format(log, objParams);
    }

    public static void logErrorWithThrowable(String tag, String log, Throwable ex) {
        prefixTag(tag);
    }

    private static String prefixTag(String tag) {
        // For example, tag "Upload" becomes "TransportRuntime.Upload", and a null tag gives
        // "TransportRuntime.null".
        return "TransportRuntime." + tag;
    }

    public static void logInfo(String tag, String log) {
        prefixTag(tag);
    }

    public static void logInfoOneArg(String tag, String log, Object objParam) {
        prefixTag(tag);
        String.format(log, objParam);
    }
}
