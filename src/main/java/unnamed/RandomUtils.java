package unnamed;

import java.util.Random;

/**
 * Random picks without repeats.
 */
public final class RandomUtils {
    private static final Random RANDOM = new Random();

    private RandomUtils() {
    }

    /**
     * n distinct indices from 0 until count, in random order (all of them when n >= count).
     */
    public static int[] randomIndices(int count, int n) {
        int size = Math.max(count, 0);
        int[] all = new int[size];
        for (int i = 0; i < size; i++) {
            all[i] = i;
        }
        int take = Math.max(0, Math.min(n, size));
        for (int i = 0; i < take; i++) {
            int j = i + RANDOM.nextInt(size - i);
            int tmp = all[i];
            all[i] = all[j];
            all[j] = tmp;
        }
        int[] result = new int[take];
        System.arraycopy(all, 0, result, 0, take);
        return result;
    }
}
