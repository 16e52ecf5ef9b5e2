/*
 * Static logging facade over android.util.Log. Each level method funnels into log, which drops the
 * call unless that level's flag allows it. log joins the arguments into one string through
 * getMessage and toLogString, adds the tag and thread as a prefix, and writes the result under the
 * fixed tag "[ads-sdk]" in pieces of at most 4000 characters. toLogString renders arrays,
 * Throwables with their cause chains, Bundles and Intents readably, and uses toString for anything
 * else. Both flags are one-way switches: once set to true they cannot be reset.
 */
package com.tellevo.ads.common.log;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IllegalFormatException;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

public class AdsLog {
    /**
     * 是否是开发版
     */
    public static boolean debug;
    /**
     * 是否开启日志
     */
    public static boolean logEnabled;

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    /**
     * Changes the flag only while it is still false, so the first true sticks and later
     * setDebug(false) calls have no effect.
     */
    public static void setDebug(boolean debug) {
        if (!AdsLog.debug) {
            AdsLog.debug = debug;
        }
    }

    /**
     * Same one-way rule as setDebug: once logging is enabled, setEnableLog(false) is ignored.
     */
    public static void setEnableLog(boolean enableLog) {
        if (!AdsLog.logEnabled) {
            AdsLog.logEnabled = enableLog;
        }
    }

    public static void v(Object... args) {
        vTag(null, args);
    }

    public static void vTag(String tag, Object... args) {
        log(Log.VERBOSE, tag, args);
    }

    public static void d(Object... args) {
        dTag(null, args);
    }

    public static void dTag(String tag, Object... args) {
        log(Log.DEBUG, tag, args);
    }

    public static void i(Object... args) {
        iTag(null, args);
    }

    public static void iTag(String tag, Object... args) {
        log(Log.INFO, tag, args);
    }

    public static void w(Object... args) {
        wTag(null, args);
    }

    public static void wTag(String tag, Object... args) {
        log(Log.WARN, tag, args);
    }

    public static void e(Object... args) {
        eTag(null, args);
    }

    public static void eTag(String tag, Object... args) {
        log(Log.ERROR, tag, args);
    }

    /**
     * DEBUG and ERROR lines need debug, INFO lines need logEnabled, and VERBOSE and WARN always
     * print. So e and eTag, which the thread pools use for rejections, stay silent unless debug is
     * set.
     */
    public static void log(int level, String tag, Object... args) {
        if (level == Log.DEBUG && !isDebug()) return;
        if (level == Log.INFO && !isLogEnabled()) return;
        if (level == Log.ERROR && !isDebug()) return;

        String message = getMessage(args);
        // An empty string, for example from i(""), is replaced so that logcat still shows a
        // visible line.
        if (message.isEmpty()) {
            message = "log nothing";
        }
        // 前缀
        String tagPrefix = (tag != null && !TextUtils.isEmpty(tag)) ? ("[" + tag + "]" + " ") : "";
        String prefix = "";

        // With tag "ModuleManager" on thread main at priority 5, the prefix is "[ModuleManager]
        // Thread[main,5] ".
        if (level > Log.VERBOSE) { // 只有 DEBUG 级别及以上才会打印前缀和线程
            Thread thread = Thread.currentThread();
            if (TextUtils.isEmpty(tag)) {
                prefix = "Thread[" + thread.getName() + "," + thread.getPriority() + "] ";
            } else {
                prefix = tagPrefix + "Thread[" + thread.getName() + "," + thread.getPriority() + "] ";
            }
        }
        // 消息过长时分段输出
        int N = 4000;
        final int length = message.length();
        // The first piece is shortened by the prefix length so that prefix plus text stays within
        // 4000 characters. With a 40-char prefix and a 9000-char message, the pieces cover 0–3960,
        // 3960–7960 and 7960–9000, and only the first carries the prefix.
        N -= prefix.length();
        Log.println(level, "[ads-sdk]", prefix + message.substring(0, Math.min(length, N)));
        // 消息分割
        for (int i = N; i < length; i += 4000) {
            int end = Math.min(length, i + 4000);
            Log.println(level, "[ads-sdk]", message.substring(i, end));
        }
    }

    /**
     * 获取日志信息
     *
     * @param args 参数
     * @return 消息
     */
    private static String getMessage(Object... args) {
        // No arguments, or a null array, give "null". A single argument goes straight to
        // toLogString without formatting, so a lone "%s" prints literally.
        if (args != null && args.length > 0) {
            if (args.length == 1) {
                return toLogString(args[0]);
            } else {
                Object arg0 = args[0];
                // Formatting is tried only when the first argument is a String with % followed by
                // a letter. e("Callable error [%s] of type [%s]", msg, name) is formatted, while
                // "%5d", or any format that throws IllegalFormatException, falls through to the
                // indexed listing.
                if (arg0 instanceof String && FORMAT_SPECIFIER.matcher((String) arg0).find()) {
                    try {
                        return String.format(
                            (String) args[0],
                            Arrays.copyOfRange(args, 1, args.length)
                        );
                    } catch (IllegalFormatException e) {
                        // fall through
                    }
                }

                // Lists every argument, the first included, one per line. For example, d("a", 1)
                // gives "[", "\t\targs[0] = a", "\t\targs[1] = 1" and "]".
                StringBuilder sb = new StringBuilder("[");
                sb.append(LINE_SEPARATOR);
                int i = 0;
                for (Object arg : args) {
                    sb.append("\t\targs[").append(i).append("]").append(" = ").append(toLogString(arg)).append(LINE_SEPARATOR);
                    i++;
                }
                sb.append("]");
                return sb.toString();
            }
        } else {
            return "null";
        }
    }

    /**
     * Shared by getMessage and bundleToString: null becomes "null", nested Object arrays are
     * expanded by deepToString, and Bundles and Intents get compact one-line forms.
     */
    public static String toLogString(Object arg) {
        if (arg == null) {
            return "null";
        } else if (arg.getClass().isArray()) {
            if (arg instanceof Object[]) {
                return Arrays.deepToString((Object[]) arg);
            } else if (arg instanceof boolean[]) {
                return Arrays.toString((boolean[]) arg);
            } else if (arg instanceof byte[]) {
                return Arrays.toString((byte[]) arg);
            } else if (arg instanceof char[]) {
                return Arrays.toString((char[]) arg);
            } else if (arg instanceof double[]) {
                return Arrays.toString((double[]) arg);
            } else if (arg instanceof float[]) {
                return Arrays.toString((float[]) arg);
            } else if (arg instanceof int[]) {
                return Arrays.toString((int[]) arg);
            } else if (arg instanceof long[]) {
                return Arrays.toString((long[]) arg);
            } else if (arg instanceof short[]) {
                return Arrays.toString((short[]) arg);
            } else {
                throw new IllegalArgumentException("Array has incompatible" +
                    " type: " + arg.getClass());
            }
        } else if (arg instanceof Throwable) {
            Throwable throwable = (Throwable) arg;

            // Walk the exception chain to the root.
            ArrayList<Throwable> causes = new ArrayList<>();
            for (Throwable cause = throwable; cause != null; cause = cause.getCause()) {
                // Make sure we don't get stuck in an infinite loop if the
                // user creates a recursive exception chain.
                if (causes.contains(cause)) {
                    break;
                }
                causes.add(cause);
            }

            // causes[0] is the thrown exception and the last entry is its root cause. The loop
            // walks from the root outward, so the root prints first with no prefix, each wrapping
            // exception follows as " Caused by: ", and the thrown exception comes last.
            int numCauses = causes.size();
            ArrayList<String> currentLines;
            ArrayList<String> nestedParentLines;
            ArrayList<String> logLines = new ArrayList<>();
            currentLines = stackTraceLines(causes.get(numCauses - 1));
            for (int i = numCauses - 1; i >= 0; i--) {
                // At i == 0 there is no wrapper, so the thrown exception's own frames are never
                // trimmed.
                nestedParentLines = i != 0 ? stackTraceLines(causes.get(i - 1)) : currentLines;

                // Removes frames a cause shares with its wrapper by comparing both lists from the
                // end. For a root with frames [a, b, c, main] wrapped by one with [x, c, main],
                // main and c match, so the root prints only a and b while the wrapper keeps all
                // three. A mismatch does not stop the comparison.
                if (i != 0) {
                    // This is a mapping of cause exception to outer exception and
                    // finding common frames starts from the end of both arrays.
                    for (
                        int currentLineIdx = currentLines.size() - 1,
                             parentLineIdx = nestedParentLines.size() - 1;
                        currentLineIdx >= 0 && parentLineIdx >= 0;
                        currentLineIdx--, parentLineIdx--
                    ) {
                        // Get element from both array and compare.
                        // If it's equal then remove it from the current lines.
                        String currentLine = currentLines.get(currentLineIdx);
                        String parentLine = nestedParentLines.get(parentLineIdx);
                        if (currentLine.equals(parentLine)) {
                            currentLines.remove(currentLineIdx);
                        }
                    }
                }
                if (i == numCauses - 1) {
                    logLines.add(causes.get(i).toString());
                } else {
                    logLines.add(" Caused by: " + causes.get(i).toString());
                }
                logLines.addAll(currentLines);
                currentLines = nestedParentLines;
            }

            StringBuilder sb = new StringBuilder();
            for (String str : logLines) {
                sb.append(str).append(LINE_SEPARATOR);
            }

            return sb.toString();
        } else if (arg instanceof Bundle) {
                return bundleToString((Bundle) arg);
        } else if (arg instanceof Intent) {
            return intentToString((Intent) arg);
        } else {
            return arg.toString();
        }
    }

    public static final String LINE_SEPARATOR = System.lineSeparator();
    /**
     * Matches % followed by one letter, such as %s or %d, so a format like "%5d" or "%.2f" alone
     * does not trigger formatting.
     */
    public static final Pattern FORMAT_SPECIFIER = Pattern.compile("%[a-zA-Z]");

    /**
     * Renders "Bundle { key=value, ... }" in key-set order, for example "Bundle { id=3, tags=[a,
     * b] }". Nested Bundles recurse, a Bundle holding itself prints "(this Bundle)", and a null or
     * empty Bundle gives "Bundle {}".
     */
    public static String bundleToString(Bundle bundle) {
        if (bundle == null) {
            return "Bundle {}";
        }

        StringBuilder b = new StringBuilder(128);
        b.append("Bundle { ");
        Iterator<String> iterator = bundle.keySet().iterator();

        // Checked before the loop because the loop calls next before it tests hasNext.
        if (!iterator.hasNext()) {
            return "Bundle {}";
        }

        while (true) {
            String key = iterator.next();
            Object value = bundle.get(key);

            b.append(key).append('=');
            if (value instanceof Bundle) {
                b.append(value == bundle ? "(this Bundle)" : bundleToString((Bundle) value));
            } else {
                b.append(toLogString(value));
            }

            if (!iterator.hasNext()) {
                return b.append(" }").toString();
            }
            b.append(", ");
        }
    }

    /**
     * Returns a string that is more friendly for log viewing and filtering. Only the most commonly
     * used fields are included, mapped to short prefixes for compactness.
     *
     * @param intent The Intent to be converted.
     * @return String of Intent.
     */
    public static String intentToString(Intent intent) {
        if (intent == null) {
            return "Intent {}";
        }

        StringBuilder b = new StringBuilder(128);
        b.append("Intent { ");

        // Controls the single-space separator: each field that is present gets a space before it
        // unless it is the first one written.
        boolean first = true;

        String action = intent.getAction();
        if (action != null) {
            b.append("act=").append(action);
            first = false;
        }

        Set<String> categories = intent.getCategories();
        if (categories != null) {
            if (!first) {
                b.append(' ');
            }
            first = false;
            b.append("cat=[");
            boolean firstCategory = true;
            for (String category : categories) {
                if (!firstCategory) {
                    b.append(',');
                }
                b.append(category);
                firstCategory = false;
            }
            b.append("]");
        }

        Uri data = intent.getData();
        if (data != null) {
            if (!first) {
                b.append(' ');
            }
            first = false;
            b.append("dat=").append(data);
        }

        String type = intent.getType();
        if (type != null) {
            if (!first) {
                b.append(' ');
            }
            first = false;
            b.append("typ=").append(type);
        }

        int flags = intent.getFlags();
        if (flags != 0) {
            if (!first) {
                b.append(' ');
            }
            first = false;
            // Flags print in hex; for example, 268435456 gives "flg=0x10000000".
            b.append("flg=0x").append(Integer.toHexString(flags));
        }

        String pkg = intent.getPackage();
        if (pkg != null) {
            if (!first) {
                b.append(' ');
            }
            first = false;
            b.append("pkg=").append(pkg);
        }

        ComponentName component = intent.getComponent();
        if (component != null) {
            if (!first) {
                b.append(' ');
            }
            first = false;
            b.append("cmp=").append(component.flattenToShortString());
        }

        Rect sourceBounds = intent.getSourceBounds();
        if (sourceBounds != null) {
            if (!first) {
                b.append(' ');
            }
            first = false;
            b.append("bnds=").append(sourceBounds.toShortString());
        }

        Bundle extras = intent.getExtras();
        if (extras != null) {
            if (!first) {
                b.append(' ');
            }
            first = false;
            // Extras end up wrapped twice, as "extras={Bundle { k=v }}".
            b.append("extras={");
            b.append(bundleToString(extras));
            b.append('}');
        }

        Intent selector = intent.getSelector();
        if (selector != null) {
            if (!first) {
                b.append(' ');
            }
            first = false;
            b.append("sel={");
            // Guards against a selector that is the same Intent object.
            b.append(selector == intent ? "(this Intent)" : intentToString(selector));
            b.append("}");
        }

        return b.append(" }").toString();
    }

    /**
     * Keeps only the throwable's own frame lines from its printStackTrace output. A line counts
     * when its first "at" has only whitespace before it. Scanning stops at the first other line
     * after frames have begun, which is where a "Caused by:" section starts, so a cause's frames
     * come from its own call.
     */
    public static ArrayList<String> stackTraceLines(Throwable throwable) {
        StringWriter stringWriter = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stringWriter, true));

        String exceptionStr = stringWriter.toString();

        StringTokenizer tokenizer = new StringTokenizer(exceptionStr, LINE_SEPARATOR);
        ArrayList<String> result = new ArrayList<>();
        boolean frameFound = false;

        while (tokenizer.hasMoreTokens()) {
            String tokenizedStack = tokenizer.nextToken();
            int headPadding = tokenizedStack.indexOf("at");
            if (headPadding != -1 && tokenizedStack.substring(0, headPadding).trim().isEmpty()) {
                result.add(tokenizedStack);
                frameFound = true;
            } else if (frameFound) {
                break;
            }
        }

        return result;
    }
}
