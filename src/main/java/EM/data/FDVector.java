/*
 * Holds three complex components x, y and z of a frequency-domain vector and derives single
 * numbers from them. The total methods each take one real quantity per component and combine them
 * as a root sum of squares, while merge and reversePhase change the stored Complex objects in
 * place.
 */
package EM.data;

import DataStructures.Complex;
import DataStructures.Scalar3D;

public class FDVector
{
	static public FDVector blank()
	{
		return new FDVector(Complex.blank(), Complex.blank(), Complex.blank());
	}
	
	/**
	 * The constructor stores the given Complex objects without copying, so in-place changes reach
	 * every holder of them.
	 */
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
	 * The cross product with complex products of the components: x=(1+2i,0,0) crossed with
	 * (0,3+4i,0) gives z=-5+10i.
	 */
	public FDVector cross(FDVector v)
	{		
		double xReal = y.getReal()*v.z.getReal() - y.getImag()*v.z.getImag() - z.getReal()*v.y.getReal() + z.getImag()*v.y.getImag();
		double yReal = z.getReal()*v.x.getReal() - z.getImag()*v.x.getImag() - x.getReal()*v.z.getReal() + x.getImag()*v.z.getImag();
		double zReal = x.getReal()*v.y.getReal() - x.getImag()*v.y.getImag() - y.getReal()*v.x.getReal() + y.getImag()*v.x.getImag();
		double xImag = y.getReal()*v.z.getImag() + y.getImag()*v.z.getReal() - z.getReal()*v.y.getImag() - z.getImag()*v.y.getReal();
		double yImag = z.getReal()*v.x.getImag() + z.getImag()*v.x.getReal() - x.getReal()*v.z.getImag() - x.getImag()*v.z.getReal();
		double zImag = x.getReal()*v.y.getImag() + x.getImag()*v.y.getReal() - y.getReal()*v.x.getImag() - y.getImag()*v.x.getReal();
	
		return new FDVector(new Complex(xReal,xImag), new Complex(yReal,yImag), new Complex(zReal,zImag));
	}
	
	/**
	 * Root sum of squares of the component amplitudes: amplitudes 3, 4 and 0 give 5.
	 */
	public double getTotalAmplitude()
	{
		return Math.sqrt(Math.pow(x.getAmplitude(), 2) + Math.pow(y.getAmplitude(), 2) + Math.pow(z.getAmplitude(), 2));
	}
	
	public double getTotalPhase()
	{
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
	
	/**
	 * Unlike getTotalAmplitudeAtTime, keeps the three per-component values separate instead of
	 * combining them.
	 */
	public Scalar3D getAmplitudeAtTime(double f, double t)
	{
		return new Scalar3D(x.getAmplitudeAtTime(f,t), y.getAmplitudeAtTime(f,t), z.getAmplitudeAtTime(f,t));
	}
	
	/**
	 * Negating both parts multiplies each component by -1, which shifts its phase by half a cycle
	 * while keeping its amplitude.
	 */
	public void reversePhase()
	{
		x.setComplex(-x.getReal(), -x.getImag());
		y.setComplex(-y.getReal(), -y.getImag());
		z.setComplex(-z.getReal(), -z.getImag());
	}
}
