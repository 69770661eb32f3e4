/*
 * Groups a few shared values: version status codes held as strings, a version-service URL with its
 * request code, a date pattern and an argument key.
 */
package com.VALLETIA.cbsl.Static;

public class Globals {

    public static class AppVersionCodes {

        public static final String newVersion = "100";
        public static final String projectNotFound = "101";
        public static final String paramMissing = "102";
        public static final String versionMissMatch = "103";

    }
    public static String APP_VERSION = "http://version-service.example/api/version/";
    public static class RequestCodes {
        public static final int APP_VERSION = 201;
    }
    /**
     * Four-digit year, then two-digit month and day, all joined by dashes.
     */
    public static String DATE_STRING_PATTERN = "yyyy-MM-dd";
    public static class Arguments {

        public static String ARG_RECORD = "ARG_RECORDS";
    }

}
