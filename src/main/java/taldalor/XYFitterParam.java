package taldalor;

/** Settings of one XY track fit: the parameters 0 x0 (mm), 1 phi (rad) and 2 sigma (mm) with
 *  their fixed flags, the gain, the noise probability, the minimization method and the pad mesh
 */

public class XYFitterParam {

	int number;
	// sigma starts at about the spread of the electrons over the default drift gap
	double[] param = { 0., 0., 0.4 };
	/**
	 * All three flags start false, so by default every parameter is fitted.
	 */
	boolean[] fixed = new boolean[3];
	double gain = 1.;        // (signal amplitude)/(primary ionization): a signal counts electrons
	double pNoise = 0.01;    // probability for a noise hit
	int method = 2;          // 1: line search, 2: double dogleg, 3: More-Hebdon
	int meshIndex = -1;      // position of the pad mesh among the TPC's fittable parts, -1 for none

	/** Creates settings with default values
	 * @param number the number of the settings
	 */
	public XYFitterParam( int number ) {
		this.number = number;
	}

	/** Creates a copy of the settings
	 * @param settings the settings to copy
	 */
	public XYFitterParam( XYFitterParam settings ) {
		this( settings.number );
		// The arrays are cloned so that setParam on the copy never changes the original settings,
		// and the reverse.
		param = settings.param.clone();
		fixed = settings.fixed.clone();
		gain = settings.gain;
		pNoise = settings.pNoise;
		method = settings.method;
		meshIndex = settings.meshIndex;
	}

	public int getNumber() {
		return number;
	}

	public double getParam( int i ) {
		return param[i];
	}

	public boolean isFixed( int i ) {
		return fixed[i];
	}

	/**
	 * i must be 0, 1 or 2. Any other index throws ArrayIndexOutOfBoundsException.
	 */
	public void setParam( int i, double value, boolean isFixed ) {
		param[i] = value;
		fixed[i] = isFixed;
	}

	public double getGain() {
		return gain;
	}

	public void setGain( double gain ) {
		this.gain = gain;
	}

	public double getPNoise() {
		return pNoise;
	}

	public void setPNoise( double pNoise ) {
		this.pNoise = pNoise;
	}

	public int getMethod() {
		return method;
	}

	public void setMethod( int method ) {
		this.method = method;
	}

	public int getMeshIndex() {
		return meshIndex;
	}

	public void setMeshIndex( int meshIndex ) {
		this.meshIndex = meshIndex;
	}
}
