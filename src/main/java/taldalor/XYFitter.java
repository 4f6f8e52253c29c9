package taldalor;

import java.util.ArrayList;
import java.util.TreeMap;

import galnedor.PadMesh;
import optimization.Uncmin_f77;
import optimization.Uncmin_methods;

/** Fits a straight track x = x0 + y*tan(phi) to the group signals of a pad mesh's current
 *  event, by the maximum of their likelihood
 */

public class XYFitter extends XYFitterParam {

	PadMesh padMesh;
	int[] signals;
	ArrayList<ArrayList<Integer>> rows;   // the groups of each row of pads
	double[] error = new double[3];
	double[][] correlation = new double[3][3];

	/** Creates a fitter with default settings
	 * @param pm the pad mesh
	 */
	public XYFitter( PadMesh pm ) {
		this( pm, new XYFitterParam(0) );
	}

	/** Creates a fitter that starts from the settings given; it reads the event's signals and
	 *  the rows of pads: pads whose lowest cell row is the same form one row
	 * @param pm the pad mesh
	 * @param settings the settings
	 */
	public XYFitter( PadMesh pm, XYFitterParam settings ) {
		super( settings );
		padMesh = pm;
		signals = pm.getSignals();
		TreeMap<Integer, ArrayList<Integer>> rowMap = new TreeMap<Integer, ArrayList<Integer>>();
		for (int group = 0; group < signals.length; group++) {
			int row = pm.getLowestRow(group);
			// Group numbers with no pads are skipped, so they belong to no row.
			if (row >= 0) {
				rowMap.computeIfAbsent(row, r -> new ArrayList<Integer>()).add(group);
			}
		}
		// The TreeMap orders rows by lowest cell row. Groups within a row stay in ascending order.
		rows = new ArrayList<ArrayList<Integer>>(rowMap.values());
	}

	/** Returns the number of rows of pads being fit */
	public int getNRows() {
		return rows.size();
	}

	/** Returns the log of the likelihood of the event's signals for the current parameters */
	public double calcLogLikelihood() {
		return logLikelihood( param );
	}

	/** Returns the log of the likelihood of the event's signals for a track x0, phi, sigma: in
	 *  each row, pad i holds signal/gain electrons, each of them there with probability
	 *  p_i = (1 - pNoise)*F_i/(sum of F over the row) + pNoise/(pads in the row), F_i being the
	 *  track's charge over the pad
	 */
	double logLikelihood( double[] x0PhiSigma ) {
		double logLikelihood = 0.;
		for (ArrayList<Integer> row : rows) {
			double[] charge = new double[row.size()];
			double sum = 0.;
			for (int i = 0; i < charge.length; i++) {
				// Using abs lets the minimizer step to a negative sigma without giving a negative
				// width, so a fitted sigma may come out negative.
				charge[i] = padMesh.integrateTrack( row.get(i), x0PhiSigma[0], x0PhiSigma[1], Math.abs(x0PhiSigma[2]) );
				sum += charge[i];
			}
			for (int i = 0; i < charge.length; i++) {
				// Pads with zero signal add nothing, so no log is taken for them.
				if ( signals[row.get(i)] > 0 ) {
					// a track far off the row leaves only the noise
					double p = (1. - pNoise) * (sum > 0. ? charge[i] / sum : 0.) + pNoise / charge.length;
					logLikelihood += signals[row.get(i)] / gain * Math.log(p);
				}
			}
		}
		return logLikelihood;
	}

	/** Minimizes -log(likelihood) over the parameters that are not fixed, with Uncmin
	 * @return true when Uncmin reports convergence; false, changing nothing, when every
	 * parameter is fixed or the rows have no signal
	 */
	public boolean doFit() {
		int n = 0;
		// Index 0 is unused, and up to 3 parameters can be free. free[k] maps Uncmin's index k to
		// a parameter index.
		final int[] free = new int[4];      // 1-based, as Uncmin's arrays
		for (int i = 0; i < 3; i++) {
			if ( !fixed[i] ) free[++n] = i;
		}
		int total = 0;
		for (ArrayList<Integer> row : rows) {
			for (int group : row) total += signals[group];
		}
		if ( n == 0 || total == 0 ) return false;

		final int nFree = n;
		// Fixed parameters keep their values in trial. param itself changes only after the
		// minimizer returns.
		final double[] trial = param.clone();
		Uncmin_methods minusLogLikelihood = new Uncmin_methods() {
			public double f_to_minimize( double[] x ) {
				for (int k = 1; k <= nFree; k++) trial[free[k]] = x[k];
				return -logLikelihood( trial );
			}
			// These are left empty because the gradient and Hessian flags passed below are 0.
			public void gradient( double[] x, double[] g ) { }
			public void hessian( double[] x, double[][] h ) { }
		};
		double[] x = new double[n + 1], typsiz = new double[n + 1];
		for (int k = 1; k <= n; k++) {
			x[k] = param[free[k]];
			typsiz[k] = 1.;
		}
		double[] xpls = new double[n + 1], fpls = new double[2], gpls = new double[n + 1], udiag = new double[n + 1];
		int[] itrmcd = new int[2];
		double[][] a = new double[n + 1][n + 1];
		// msg 9: no printout, and one parameter alone is allowed
		Uncmin_f77.optif9_f77( n, x, minusLogLikelihood, typsiz, new double[] {0., 1.}, new int[] {0, method},
				new int[] {0, 0}, new int[] {0, 9}, new int[] {0, 15}, new int[] {0, 150}, new int[] {0, 0},
				new int[] {0, 0}, new double[] {0., 1.}, new double[] {0., 1e-6}, new double[] {0., 1000.},
				new double[] {0., 1e-10}, xpls, fpls, gpls, itrmcd, a, udiag );
		// The parameters are written even when Uncmin reports no convergence.
		for (int k = 1; k <= n; k++) param[free[k]] = xpls[k];

		// errors and correlations from the inverse of the Hessian, whose Cholesky factor is in a
		error = new double[3];
		correlation = new double[3][3];
		double[][] covariance = new double[n + 1][];
		for (int k = 1; k <= n; k++) {
			double[] unit = new double[n + 1];
			unit[k] = 1.;
			covariance[k] = new double[n + 1];
			// Solving against each unit vector gives one column of the inverse Hessian, which is
			// the covariance.
			Uncmin_f77.lltslv_f77( n, a, covariance[k], unit );
		}
		for (int k = 1; k <= n; k++) {
			// Fixed parameters keep an error and correlation of 0 from the fresh arrays.
			error[free[k]] = Math.sqrt( covariance[k][k] );
			for (int l = 1; l <= n; l++) {
				correlation[free[k]][free[l]] = covariance[k][l] / Math.sqrt( covariance[k][k] * covariance[l][l] );
			}
		}
		// The codes 1 and 2 mean the gradient or step tolerance was met.
		return itrmcd[1] == 1 || itrmcd[1] == 2;
	}

	/** Returns the one s.d. error of parameter i from the last fit, 0 when it was fixed */
	public double getError( int i ) {
		return error[i];
	}

	/** Returns the correlation coefficient of parameters i and j from the last fit */
	public double getCorrelation( int i, int j ) {
		return correlation[i][j];
	}
}
