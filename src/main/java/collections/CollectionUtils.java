package collections;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Builds the read-only lists of the navigation directions of a tab.
 */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static <T> List<T> listOf(T item) {
        return Collections.singletonList(item);
    }

    @SafeVarargs
    public static <T> List<T> listOfAll(T... items) {
        return Collections.unmodifiableList(new ArrayList<>(Arrays.asList(items)));
    }
}
