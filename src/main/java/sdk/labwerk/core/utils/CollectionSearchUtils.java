package sdk.labwerk.core.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Searches collections with a predicate.
 */
public final class CollectionSearchUtils {

    public interface Predicate<T> {
        boolean apply(T source);
    }

    private CollectionSearchUtils() {
    }

    /**
     * @return a new mutable list with the elements that the predicate accepts, in their order
     */
    public static <T> List<T> filter(Collection<T> collection, Predicate<T> predicate) {
        List<T> result = new ArrayList<T>();
        for (T element : collection) {
            if (predicate.apply(element)) {
                result.add(element);
            }
        }
        return result;
    }

    /**
     * @return the first element that the predicate accepts, or null when none does
     */
    public static <T> T filterSingle(Collection<T> collection, Predicate<T> predicate) {
        for (T element : collection) {
            if (predicate.apply(element)) {
                return element;
            }
        }
        return null;
    }
}
