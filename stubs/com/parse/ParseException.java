// Stand-in for the Parse client: the failure handed to callbacks, with a Parse error code.
package com.parse;

public class ParseException extends Exception {

    /** "The network" (the data file) could not be read. */
    public static final int CONNECTION_FAILED = 100;
    /** A getFirst query matched no row. */
    public static final int OBJECT_NOT_FOUND = 101;
    /** A CACHE_ONLY query had no cached result. */
    public static final int CACHE_MISS = 120;

    private final int code;

    public ParseException(int code, String message) {
        super(message);
        this.code = code;
    }

    public ParseException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
