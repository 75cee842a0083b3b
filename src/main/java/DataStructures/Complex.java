package DataStructures;

/**
 * A mutable complex number. A blank one holds no data yet: it reads as zero and is filled in place
 * by merge or setComplex.
 */
public class Complex {
	private double real;
	private double imag;
	private boolean blank = false;

	public Complex(double real, double imag){
		this.real = real;
		this.imag = imag;
	}

	/**
	 * A new blank value on every call, since blank values are later filled in place.
	 */
	public static Complex blank(){
		Complex c = new Complex(0, 0);
		c.blank = true;
		return(c);
	}

	public boolean isBlank(){
		return(blank);
	}

	public double getReal(){
		return(real);
	}

	public double getImag(){
		return(imag);
	}

	public double getAmplitude(){
		return(Math.hypot(real, imag));
	}

	/**
	 * Phase in radians.
	 */
	public double getPhase(){
		return(Math.atan2(imag, real));
	}

	/**
	 * The signal |c| sin(2 pi f t + phase) at the given time; it may be negative.
	 */
	public double getAmplitudeAtTime(double frequency, double time){
		return(getAmplitude() * Math.sin(2 * Math.PI * frequency * time + getPhase()));
	}

	public void setComplex(double real, double imag){
		this.real = real;
		this.imag = imag;
		blank = false;
	}

	/**
	 * Copies a non-blank c into this value; a blank c leaves it unchanged.
	 */
	public void merge(Complex c){
		if (!c.isBlank()){
			setComplex(c.real, c.imag);
		}
	}

	public void negate(){
		real = -real;
		imag = -imag;
	}

	public Complex getDifferenceComplex(Complex c){
		return(new Complex(real - c.real, imag - c.imag));
	}
}
