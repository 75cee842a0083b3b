package EM.data;

import DataStructures.Complex;
import DataStructures.Scalar3D;

public class FDVector
{
	static public FDVector blank()
	{
		return new FDVector(Complex.blank(), Complex.blank(), Complex.blank());
	}
	
	public Complex x,y,z;
	
	public FDVector(Complex x, Complex y, Complex z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void merge(FDVector v)
	{
		x.merge(v.x);
		y.merge(v.y);
		z.merge(v.z);
	}
	
	/**
	 * Real and imaginary parts are crossed separately, with no terms mixing them. Real x=(1,0,0)
	 * crossed with real (0,1,0) gives real z=1.
	 */
	public FDVector cross(FDVector v)
	{		
		double xReal = y.getReal()*v.z.getReal() - z.getReal()*v.y.getReal();
		double yReal = z.getReal()*v.x.getReal() - x.getReal()*v.z.getReal();
		double zReal = x.getReal()*v.y.getReal() - y.getReal()*v.x.getReal();
		double xImag = y.getImag()*v.z.getImag() - z.getImag()*v.y.getImag();
		double yImag = z.getImag()*v.x.getImag() - x.getImag()*v.z.getImag();
		double zImag = x.getImag()*v.y.getImag() - y.getImag()*v.x.getImag();
	
		return new FDVector(new Complex(xReal,xImag), new Complex(yReal,yImag), new Complex(zReal,zImag));
	}
	
	public double getTotalAmplitude()
	{
		// Root of the summed squared amplitudes: amplitudes 3, 4 and 0 give 5.
		return Math.sqrt(Math.pow(x.getAmplitude(), 2) + Math.pow(y.getAmplitude(), 2) + Math.pow(z.getAmplitude(), 2));
	}
	
	public double getTotalPhase()
	{
		// Phases are combined as a root of their squares, so the result is never negative.
		return Math.sqrt(Math.pow(x.getPhase(), 2) + Math.pow(y.getPhase(), 2) + Math.pow(z.getPhase(), 2));
	}

	public double getTotalAmplitudeAtTime(double freq, double time)
	{
		return Math.sqrt(Math.pow(x.getAmplitudeAtTime(freq,time), 2) + Math.pow(y.getAmplitudeAtTime(freq, time), 2) + Math.pow(z.getAmplitudeAtTime(freq,time), 2));
	}
	
	public double getTotalReal()
	{
		return Math.sqrt(Math.pow(x.getReal(), 2) + Math.pow(y.getReal(), 2) + Math.pow(z.getReal(), 2));
	}
	
	public double getTotalImag()
	{
		return Math.sqrt(Math.pow(x.getImag(), 2) + Math.pow(y.getImag(), 2) + Math.pow(z.getImag(), 2));
	}
	
	public Scalar3D getAmplitudeAtTime(double f, double t)
	{
		return new Scalar3D(x.getAmplitudeAtTime(f,t), y.getAmplitudeAtTime(f,t), z.getAmplitudeAtTime(f,t));
	}
	
	/**
	 * Negating both parts multiplies each component by -1, a half-turn phase shift, and changes
	 * the Complex objects in place.
	 */
	public void reversePhase()
	{
		x.setComplex(-x.getReal(), -x.getImag());
		y.setComplex(-y.getReal(), -y.getImag());
		z.setComplex(-z.getReal(), -z.getImag());
	}
}
