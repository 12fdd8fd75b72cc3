package eg.com.egs.dopewars.random;

import java.util.Random;

public final class RandomUtil {

	/**
	 * Returns a random, uniformly distributed <code>int</code> value between 0 (inclusive) and the
	 * specified value (exclusive).
	 * 
	 * @param bound
	 *            the upper bound (exclusive). Must be positive.
	 * @return random <code>int</code> between 0 (inclusive) and the specified value (exclusive)
	 * @see Random#nextInt(int)
	 * */
	public static int randomInt(final int bound) {

		// A new Random is created on each call. bound must be positive, or nextInt throws.
		final Random random = new Random();
		return random.nextInt(bound);
	}

	/***
	 * Flips a coin. Gets a random, uniformly distributed bolean
	 * 
	 * @return <code>true</code> with a 50% chance, <code>false</code> otherwise
	 */
	public static boolean coinFlip() {

		final Random random = new Random();
		// The even values 0, 2, 4, 6 and 8 are five of ten results, so this returns true half the
		// time.
		return random.nextInt(10) % 2 == 0;
	}
}
