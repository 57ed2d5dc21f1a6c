/*
 * Static helpers that write to the Android log under one fixed tag. log, logI and internallog all
 * log at info level, and logE logs at error level.
 */
package ch.tourdata.utils;

import android.content.Context;
import android.util.Log;

public class TdLog {

    /**
     * Tag used for every message, so a single log filter catches them all.
     */
    public final static String LOGNAME = "tourdata";

    static final boolean logtoast = false;
    static final boolean isdebug = true;
    static final boolean internalFullDebug = true;

    public static void log(String pLogMes) {
        Log.i(LOGNAME, pLogMes);
    }

    public static void logE(String pLogMes) {
        Log.e(LOGNAME, pLogMes);
    }

    public static void logI(String pLogMes) {
        Log.i(LOGNAME, pLogMes);
    }

    public static void internallog(String pLogMes) {
        Log.i(LOGNAME, pLogMes);
    }

    public static void logToast(Context context, String msg) {
    }
}
