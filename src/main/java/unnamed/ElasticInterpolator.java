/*
 * Animation interpolator with an elastic overshoot: a sine of the given period (default 0.4),
 * damped by 2^(-10·input), plus 1.
 */
package unnamed;

import android.view.animation.Interpolator;

public class ElasticInterpolator implements Interpolator {

	private final float period;

	public ElasticInterpolator() {
		this(0.4f);
	}

	public ElasticInterpolator(float period) {
		this.period = period;
	}

	@Override
	public float getInterpolation(float input) {
		// With the default period, input 0 gives sin(-π/2) = -1, so 0; input 1 gives
		// 2^-10·sin(4.5π) + 1 ≈ 1.001.
		return (float) (Math.pow(2, -10 * input) * Math.sin((input - period / 4) * (2 * Math.PI) / period) + 1);
	}
}
