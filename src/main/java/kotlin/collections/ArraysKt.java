/*
 * Static entry points for array helpers, each forwarding straight to ArraysKt___ArraysJvmKt
 * (asList) or to ArraysKt___ArraysKt (the rest), which this class also extends. None of them adds
 * checks, so behaviour on empty or null arrays is whatever the target defines.
 */
package kotlin.collections;

import java.util.List;

public final class ArraysKt extends ArraysKt___ArraysKt {
    public static <T> List<T> asList(T[] $this$asList) {
        return ArraysKt___ArraysJvmKt.asList($this$asList);
    }

    public static <T> T singleOrNull(T[] $this$singleOrNull) {
        return ArraysKt___ArraysKt.singleOrNull($this$singleOrNull);
    }

    public static <T> List<T> toList(T[] $this$toList) {
        return ArraysKt___ArraysKt.toList($this$toList);
    }

    public static char single(char[] $this$single) {
        return ArraysKt___ArraysKt.single($this$single);
    }

    public static <T> List<T> toMutableList(T[] $this$toMutableList) {
        return ArraysKt___ArraysKt.toMutableList($this$toMutableList);
    }
}
