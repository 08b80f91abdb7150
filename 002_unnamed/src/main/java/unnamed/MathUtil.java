package unnamed;

/**
 * The functions CLDC's Math lacks: natural log, exp, arcsine and rounding.
 */
public final class MathUtil {
	private static final double LN2 = 0.6931471805599453;

	/**
	 * x = m * 2^e with m in [1, 2), then ln m = 2 atanh((m - 1) / (m + 1)) as a series.
	 */
	public static double ln(float value) {
		double x = value;
		if (x <= 0) {
			return Double.NaN;
		}
		int e = 0;
		while (x >= 2) {
			x /= 2;
			e++;
		}
		while (x < 1) {
			x *= 2;
			e--;
		}
		double z = (x - 1) / (x + 1);
		double z2 = z * z;
		double term = z;
		double sum = 0;
		for (int k = 1; k < 40; k += 2) {
			sum += term / k;
			term *= z2;
		}
		return e * LN2 + 2 * sum;
	}

	/**
	 * e^x = 2^n * e^r with |r| below ln 2, e^r as a series.
	 */
	public static double exp(double x) {
		int n = (int) Math.floor(x / LN2);
		double r = x - n * LN2;
		double term = 1;
		double sum = 1;
		for (int k = 1; k < 25; k++) {
			term *= r / k;
			sum += term;
		}
		for (; n > 0; n--) {
			sum *= 2;
		}
		for (; n < 0; n++) {
			sum /= 2;
		}
		return sum;
	}

	/**
	 * Newton's method on sin(y) = x, which converges for the latitudes a map uses.
	 */
	public static double asin(float value) {
		double x = value;
		if (x >= 1) {
			return Math.PI / 2;
		}
		if (x <= -1) {
			return -Math.PI / 2;
		}
		double y = x;
		for (int i = 0; i < 50; i++) {
			double step = (Math.sin(y) - x) / Math.cos(y);
			y -= step;
			if (Math.abs(step) < 1e-12) {
				break;
			}
		}
		return y;
	}

	public static int round(float value) {
		return (int) Math.floor(value + 0.5f);
	}
}
