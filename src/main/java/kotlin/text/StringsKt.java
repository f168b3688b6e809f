/*
 * Exposes string and Appendable helpers as static methods of StringsKt. Each method passes its
 * arguments unchanged to the part class that implements it and returns that part's result. Every
 * method whose name ends in $default carries an int mask and an Object handler after its ordinary
 * parameters. These pass through untouched, so the callee alone decides which arguments fall back
 * to defaults. Inheriting from StringsKt___StringsKt also makes that part's public static members
 * reachable through this name, and nothing is stored between calls.
 */
package kotlin.text;

import java.io.IOException;
import java.util.List;

import kotlin.jvm.functions.Function1;

// Facade that forwards each call to the part of the multi-file class that implements it.
public final class StringsKt extends StringsKt___StringsKt {
    /**
     * IOException is declared because Appendable.append can throw it, and any such exception from
     * the callee propagates to the caller unchanged.
     */
    public static <T> void appendElement(Appendable appendable, T element,
            Function1<? super T, ? extends CharSequence> transform) throws IOException {
        StringsKt__AppendableKt.appendElement(appendable, element, transform);
    }

    /**
     * Callers that supply ignoreCase themselves come here, while contains$default below also hands
     * on a mask and handler.
     */
    public static boolean contains(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringsKt__StringsKt.contains(text, other, ignoreCase);
    }

    public static boolean contains$default(CharSequence text, CharSequence other, boolean ignoreCase, int mask,
            Object handler) {
        return StringsKt__StringsKt.contains$default(text, other, ignoreCase, mask, handler);
    }

    public static boolean equals(String text, String other, boolean ignoreCase) {
        return StringsKt__StringsJVMKt.equals(text, other, ignoreCase);
    }

    public static int indexOf$default(CharSequence text, char ch, int startIndex, boolean ignoreCase, int mask,
            Object handler) {
        return StringsKt__StringsKt.indexOf$default(text, ch, startIndex, ignoreCase, mask, handler);
    }

    public static boolean isBlank(CharSequence text) {
        return StringsKt__StringsJVMKt.isBlank(text);
    }

    public static String replace(String text, String oldValue, String newValue, boolean ignoreCase) {
        return StringsKt__StringsJVMKt.replace(text, oldValue, newValue, ignoreCase);
    }

    /**
     * The two replace$default overloads differ only in char versus String for the old and new
     * values. Java picks one by the static types of those arguments, so 'a' selects this one and
     * "a" the next.
     */
    public static String replace$default(String text, char oldChar, char newChar, boolean ignoreCase, int mask,
            Object handler) {
        return StringsKt__StringsJVMKt.replace$default(text, oldChar, newChar, ignoreCase, mask, handler);
    }

    public static String replace$default(String text, String oldValue, String newValue, boolean ignoreCase, int mask,
            Object handler) {
        return StringsKt__StringsJVMKt.replace$default(text, oldValue, newValue, ignoreCase, mask, handler);
    }

    /**
     * The List is raw, so callers cast its elements themselves and no generic check is made here.
     */
    public static List split$default(CharSequence text, String[] delimiters, boolean ignoreCase, int limit, int mask,
            Object handler) {
        return StringsKt__StringsKt.split$default(text, delimiters, ignoreCase, limit, mask, handler);
    }

    public static boolean startsWith$default(String text, String prefix, boolean ignoreCase, int mask,
            Object handler) {
        return StringsKt__StringsJVMKt.startsWith$default(text, prefix, ignoreCase, mask, handler);
    }

    public static String substringAfter$default(String text, String delimiter, String missingDelimiterValue, int mask,
            Object handler) {
        return StringsKt__StringsKt.substringAfter$default(text, delimiter, missingDelimiterValue, mask, handler);
    }

    public static String substringAfterLast$default(String text, char delimiter, String missingDelimiterValue,
            int mask, Object handler) {
        return StringsKt__StringsKt.substringAfterLast$default(text, delimiter, missingDelimiterValue, mask, handler);
    }

    public static String substringBefore$default(String text, String delimiter, String missingDelimiterValue,
            int mask, Object handler) {
        return StringsKt__StringsKt.substringBefore$default(text, delimiter, missingDelimiterValue, mask, handler);
    }

    /**
     * The result is boxed, so it may be null, and unboxing it without a null check throws a
     * NullPointerException.
     */
    public static Integer toIntOrNull(String text) {
        return StringsKt__StringNumberConversionsKt.toIntOrNull(text);
    }

    public static CharSequence trim(CharSequence text) {
        return StringsKt__StringsKt.trim(text);
    }

    public static String trimMargin$default(String text, String marginPrefix, int mask, Object handler) {
        return StringsKt__IndentKt.trimMargin$default(text, marginPrefix, mask, handler);
    }
}
