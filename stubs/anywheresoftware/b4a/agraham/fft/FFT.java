/* Stand-in for agraham's FFT library: the discrete Fourier transform of real-valued samples. */
package anywheresoftware.b4a.agraham.fft;

public class FFT {
	/**
	 * Transforms the n real samples x into bins 0..real.length-1 (n/2 of them):
	 * real[k] = sum x[j] cos(2 pi k j / n), imag[k] = -sum x[j] sin(2 pi k j / n).
	 */
	public void Transform2(double[] x, double[] real, double[] imag) {
		int n = x.length;
		double[] cos = new double[n], sin = new double[n];
		for (int i = 0; i < n; i++) {
			cos[i] = Math.cos(2 * Math.PI * i / n);
			sin[i] = Math.sin(2 * Math.PI * i / n);
		}
		for (int k = 0; k < real.length; k++) {
			double re = 0, im = 0;
			for (int j = 0; j < n; j++) {
				int t = (int) ((long) k * j % n);
				re += x[j] * cos[t];
				im -= x[j] * sin[t];
			}
			real[k] = re;
			imag[k] = im;
		}
	}

	/** The magnitude of each bin: sqrt(re^2 + im^2). */
	public double[] ToAmplitude(double[] real, double[] imag) {
		double[] amp = new double[real.length];
		for (int k = 0; k < amp.length; k++)
			amp[k] = Math.sqrt(real[k] * real[k] + imag[k] * imag[k]);
		return amp;
	}
}
