/* Stand-in for the UI toolkit's sort helpers. */
package oracle.bali.share.sort;

import java.util.Arrays;

public final class Sort {
    private Sort() {
    }

    /** Sorts the first count entries of the array in place, ascending or descending. */
    public static void qSort(int[] values, int count, boolean ascending) {
        Arrays.sort(values, 0, count);
        if (!ascending) {
            for (int i = 0, j = count - 1; i < j; i++, j--) {
                int t = values[i];
                values[i] = values[j];
                values[j] = t;
            }
        }
    }
}
