/*
 * Gathers collection helpers under the single class name CollectionsKt. Each method passes its
 * arguments unchanged to a part class and returns that part's result. Because the class extends
 * CollectionsKt___CollectionsKt, that part's public static members can also be reached through
 * this name. No state is kept, so calls can come in any order. Two methods do more than forward:
 * joinTo$default returns the buffer it was given, and throwIndexOverflow never returns normally.
 */
package kotlin.collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import kotlin.jvm.functions.Function1;

// Facade that forwards each call to the part of the multi-file class that implements it.
public final class CollectionsKt extends CollectionsKt___CollectionsKt {
    public static <T> boolean addAll(Collection<? super T> collection, Iterable<? extends T> elements) {
        return CollectionsKt__MutableCollectionsKt.addAll(collection, elements);
    }

    public static <T> ArrayList<T> arrayListOf(T... elements) {
        return CollectionsKt__CollectionsKt.arrayListOf(elements);
    }

    public static <T> int collectionSizeOrDefault(Iterable<? extends T> iterable, int defaultValue) {
        return CollectionsKt__IterablesKt.collectionSizeOrDefault(iterable, defaultValue);
    }

    public static <T> List<T> distinct(Iterable<? extends T> iterable) {
        return CollectionsKt___CollectionsKt.distinct(iterable);
    }

    public static <T> List<T> emptyList() {
        return CollectionsKt__CollectionsKt.emptyList();
    }

    /**
     * For an argument whose static type is List, Java overload resolution picks the List overload
     * below rather than this Iterable one.
     */
    public static <T> T first(Iterable<? extends T> iterable) {
        return CollectionsKt___CollectionsKt.first(iterable);
    }

    public static <T> T first(List<? extends T> list) {
        return CollectionsKt___CollectionsKt.first(list);
    }

    public static <T> T firstOrNull(List<? extends T> list) {
        return CollectionsKt___CollectionsKt.firstOrNull(list);
    }

    public static <T> int getLastIndex(List<? extends T> list) {
        return CollectionsKt__CollectionsKt.getLastIndex(list);
    }

    /**
     * The callee's result is dropped and the same buffer object is returned, so callers always get
     * back the Appendable they passed in. The mask and handler go on unchanged.
     */
    public static Appendable joinTo$default(Iterable iterable, Appendable buffer, CharSequence separator,
            CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int mask,
            Object handler) {
        CollectionsKt___CollectionsKt.joinTo$default(iterable, buffer, separator, prefix, postfix, limit, truncated,
                transform, mask, handler);
        return buffer;
    }

    /**
     * A call with exactly one argument binds to this fixed-arity overload, because Java prefers it
     * over varargs, and goes to the JVM-specific part. Calls with zero or two or more arguments
     * use the varargs version below.
     */
    public static <T> List<T> listOf(T element) {
        return CollectionsKt__CollectionsJVMKt.listOf(element);
    }

    public static <T> List<T> listOf(T... elements) {
        return CollectionsKt__CollectionsKt.listOf(elements);
    }

    public static <T> List<T> mutableListOf(T... elements) {
        return CollectionsKt__CollectionsKt.mutableListOf(elements);
    }

    public static <T> List<T> optimizeReadOnlyList(List<? extends T> list) {
        return CollectionsKt__CollectionsKt.optimizeReadOnlyList(list);
    }

    public static <T> List<T> plus(Collection<? extends T> collection, Iterable<? extends T> elements) {
        return CollectionsKt___CollectionsKt.plus(collection, elements);
    }

    /**
     * An argument whose static type is an Iterable binds to the overload above, so only other
     * static types reach this single-element version.
     */
    public static <T> List<T> plus(Collection<? extends T> collection, T element) {
        return CollectionsKt___CollectionsKt.plus(collection, element);
    }

    public static <T> void reverse(List<T> list) {
        CollectionsKt___CollectionsJvmKt.reverse(list);
    }

    public static <T> T single(Iterable<? extends T> iterable) {
        return CollectionsKt___CollectionsKt.single(iterable);
    }

    public static <T> void sortWith(List<T> list, Comparator<? super T> comparator) {
        CollectionsKt__MutableCollectionsJVMKt.sortWith(list, comparator);
    }

    public static <T> List<T> sortedWith(Iterable<? extends T> iterable, Comparator<? super T> comparator) {
        return CollectionsKt___CollectionsKt.sortedWith(iterable, comparator);
    }

    public static <T> List<T> take(Iterable<? extends T> iterable, int count) {
        return CollectionsKt___CollectionsKt.take(iterable, count);
    }

    /**
     * Throwing null raises a NullPointerException, so even if the callee returns, this method ends
     * with an exception and no call of it completes normally.
     */
    public static void throwIndexOverflow() {
        CollectionsKt__CollectionsKt.throwIndexOverflow();
        throw null;
    }

    public static <T> List<T> toList(Iterable<? extends T> iterable) {
        return CollectionsKt___CollectionsKt.toList(iterable);
    }

    public static <T> List<T> toMutableList(Collection<? extends T> collection) {
        return CollectionsKt___CollectionsKt.toMutableList(collection);
    }
}
