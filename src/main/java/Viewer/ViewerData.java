/*
 * Answers display questions by reading the current selections of combo boxes on v.menu, and turns
 * per-cell complex field samples into scalar values and component pairs. Each cell of targetData
 * and backgroundData holds complex values in the order Ex, Ey, Ez, Hx, Hy, Hz, and these arrays
 * must be assigned before any lookup method is called. The menu-driven getCorrespondingValue(x, y)
 * and the code-driven getCorrespondingValueSwitch both pick components and optionally build a
 * Poynting vector with cross. They convert each Complex to a double through a getValue overload,
 * then combine the results with total, normalise or a subtraction. No predicate caches anything,
 * so every call re-reads the menu and follows the selection as it changes.
 */
package Viewer;

import DataStructures.Complex;
import DataStructures.Point3D;

import EM.earth.EarthModel;

import java.util.ArrayList;

/**
 * Keeps no menu state of its own; the only state is the viewer reference plus three per-cell
 * arrays that outside code fills in, indexed first by x and then by y.
 */
public class ViewerData 
{
    /**
     * Viewer passed to the constructor; the code reads its menu combo boxes, its frequency and
     * time for amplitude-at-time values, and the first earth-table item of its targetSurvey for
     * conductivity.
     */
    Viewer_2 v;
    
    /**
     * Per-cell target samples; each targetData[x][y] must hold at least six entries, read as Ex,
     * Ey, Ez, Hx, Hy, Hz at indices 0 to 5, or the lookups throw ArrayIndexOutOfBoundsException.
     */
    public Complex[][][] targetData;
    /**
     * Per-cell background samples with the same layout and the same x, y ranges as targetData,
     * because the value methods index both arrays with one pair of coordinates.
     */
    public Complex[][][] backgroundData;
    /**
     * Only element [x][y][0] is read here, as the point passed to the earth model's
     * getConductivity when a current value is computed.
     */
    public Point3D[][][] absolutePositions;
    
    /**
     * Any view index at or above GRID_INLINE counts as a grid view, but EARTH is excluded
     * explicitly even when its index falls in that range.
     */
    public boolean isGridView()
    {
        if(v.menu.view.getSelectedIndex()>=ViewerMenu.GRID_INLINE && isEarthView()!=true)
            return true;
        else
            return false;
    }
    
    /**
     * isGridView calls this to exclude EARTH.
     */
    public boolean isEarthView()
    {
        if(v.menu.view.getSelectedIndex()==ViewerMenu.EARTH)
            return true;
        else
            return false;
    }
    
    /**
     * Tests the opposite side of GRID_INLINE from isGridView, so a selection can't be both a
     * profile view and a grid view.
     */
    public boolean isProfileView()
    {
        if(v.menu.view.getSelectedIndex()<ViewerMenu.GRID_INLINE)
            return true;
        else
            return false;
    }
    
    /**
     * The three profile sub-views compare the view index with single menu constants, so exactly
     * one of them is true for a matching index and none for a grid index.
     */
    public boolean isProfileInlineView()
    {
        if(v.menu.view.getSelectedIndex()==ViewerMenu.PROFILE_INLINE)
            return true;
        else 
            return false;
    }
    
    public boolean isProfileBroadsideView()
    {
        if(v.menu.view.getSelectedIndex()==ViewerMenu.PROFILE_BROADSIDE)
            return true;
        else 
            return false;
    }
    
    public boolean isProfileBoreholeView()
    {
        if(v.menu.view.getSelectedIndex()==ViewerMenu.PROFILE_BOREHOLE)
            return true;
        else 
            return false;
    }
    
    /**
     * Index 0 of gridOnOff means on; any other index reads as off.
     */
    public boolean isGridOn()
    {
        if(v.menu.gridOnOff.getSelectedIndex()==0)
            return true;
        else
            return false;
    }
    
    /**
     * The three grid orientations each match one menu constant; isEarthMode also relies on
     * isInlineView and isBroadsideView.
     */
    public boolean isInlineView()
    {
        if(v.menu.view.getSelectedIndex()==ViewerMenu.GRID_INLINE)
            return true;
        else
            return false;
    }
    
    public boolean isBroadsideView()
    {
        if(v.menu.view.getSelectedIndex()==ViewerMenu.GRID_BROADSIDE)
            return true;
        else
            return false;
    }
    
    public boolean isPlanView()
    {
        if(v.menu.view.getSelectedIndex()==ViewerMenu.GRID_PLAN)
            return true;
        else
            return false;
    }  
    
    /**
     * True for grid inline, grid broadside, EARTH and profile borehole; grid plan and the profile
     * inline and broadside views return false.
     */
    public boolean isEarthMode()
    {
        if(isInlineView() || isBroadsideView() || (v.menu.view.getSelectedIndex()==ViewerMenu.EARTH) || (v.menu.view.getSelectedIndex()==ViewerMenu.PROFILE_BOREHOLE))
            return true;
        else
            return false;
    }
    
    /**
     * Index 0 of ellipseOnOff means on; the three field-specific ellipse predicates below also
     * require this index.
     */
    public boolean isVectorOn()
    {
        if(v.menu.ellipseOnOff.getSelectedIndex()==0)
            return true;
        else
            return false;
    }
    
    /**
     * ellipseModel indices 0 to 3 map to target, background, both and difference, and each
     * predicate tests one index.
     */
    public boolean isTargetVectors()
    {
        if(v.menu.ellipseModel.getSelectedIndex()==0)
            return true;
        else
            return false;
    }
    
    public boolean isBackgroundVectors()
    {
        if(v.menu.ellipseModel.getSelectedIndex()==1)
            return true;
        else
            return false;
    }
    
    public boolean isBothVectors()
    {
        if(v.menu.ellipseModel.getSelectedIndex()==2)
            return true;
        else
            return false;
    }
    
    public boolean isDifferenceVectors()
    {
        if(v.menu.ellipseModel.getSelectedIndex()==3)
            return true;
        else
            return false;
    }
            
    /**
     * ellipseTypes index 0 has no predicate in this class; indices 1 to 7 are tested by the
     * methods from here to isStreamlines.
     */
    public boolean isEllipseOnly()
    {
        if(v.menu.ellipseTypes.getSelectedIndex()==1)
            return true;
        else
            return false;
    }
    
    public boolean isVectorOnly()
    {
        if(v.menu.ellipseTypes.getSelectedIndex()==2)
            return true;
        else
            return false;
    }
    
    /**
     * Index 5 is shared with isImagVector, so at that selection both the real and the imaginary
     * predicates return true.
     */
    public boolean isRealVector()
    {
        if(v.menu.ellipseTypes.getSelectedIndex()==3 || v.menu.ellipseTypes.getSelectedIndex()==5)
            return true;
        else
            return false;
    }
    
    /**
     * True for index 4 alone or for index 5, which isRealVector also accepts.
     */
    public boolean isImagVector()
    {
        if(v.menu.ellipseTypes.getSelectedIndex()==4 || v.menu.ellipseTypes.getSelectedIndex()==5)
            return true;
        else
            return false;
    }
    
    /**
     * Index 6 and index 7 are tested separately, so isStreamlines is false when streamlines are
     * combined with vectors.
     */
    public boolean isStreamlinesAndVectors()
    {
        if(v.menu.ellipseTypes.getSelectedIndex()==6)
            return true;
        else
            return false;
    }
    
    public boolean isStreamlines()
    {
        if(v.menu.ellipseTypes.getSelectedIndex()==7)
            return true;
        else
            return false;
    }
    
    /**
     * Requires the ellipse switch at index 0 as well as the field choice, so with ellipses off all
     * three of these field predicates are false.
     */
    public boolean isElectricEllipseOrVector()
    {
        if(v.menu.ellipseOnOff.getSelectedIndex()==0 && v.menu.ellipsesField.getSelectedIndex()==0)
            return true;
        else
            return false;
    }
    
    public boolean isMagneticEllipseOrVector()
    {
        if(v.menu.ellipseOnOff.getSelectedIndex()==0 && v.menu.ellipsesField.getSelectedIndex()==1)
            return true;
        else
            return false;
    }
    
    /**
     * getCorrespondingComplexStructure and getCorrespondingComplex pass this result to cross as
     * isPoyntingNorm.
     */
    public boolean isPoyntingEllipseOrVector()
    {
        if(v.menu.ellipseOnOff.getSelectedIndex()==0 && v.menu.ellipsesField.getSelectedIndex()==2)
            return true;
        else
            return false;
    }
    
    /**
     * The four plain components compare gridComponent with menu constants; getValue(Complex) tests
     * them only after isAmplitudeAtTime.
     */
    public boolean isAmplitude()
    {
        if(this.v.menu.gridComponent.getSelectedIndex()==ViewerMenu.AMPLITUDE)
            return true;
        else 
            return false;
    }
    
    public boolean isPhase()
    {
        if(this.v.menu.gridComponent.getSelectedIndex()==ViewerMenu.PHASE)
            return true;
        else
            return false;
    }
    
    public boolean isReal()
    {
        if(this.v.menu.gridComponent.getSelectedIndex()==ViewerMenu.REAL)
            return true;
        else 
            return false;
    }
    
    public boolean isImag()
    {
        if(this.v.menu.gridComponent.getSelectedIndex()==ViewerMenu.IMAG)
            return true;
        else 
            return false;
    }
    
    /**
     * Also true for profileView index 6 or 7, read whatever the current view is; index 8, tested
     * by isBothAmplitudeAtTime, is not included here.
     */
    public boolean isAmplitudeAtTime()
    {
        if((this.v.menu.gridComponent.getSelectedIndex()==ViewerMenu.AMPLITUDE_AT_TIME)||(this.v.menu.profileView.getSelectedIndex()==6)||(this.v.menu.profileView.getSelectedIndex()==7))
            return true;
        else 
            return false;
    }
    
    /**
     * profileView index 6 means plain amplitude at time, 7 normalised and 8 both;
     * isAmplitudeAtTime and isNormalised depend on the first two.
     */
    public boolean isProfileAmplitudeAtTime()
    {
        if(this.v.menu.profileView.getSelectedIndex()==6)
            return true;
        else 
            return false;
    }
    
    public boolean isNormalisedAmplitudeAtTime()
    {
        if(this.v.menu.profileView.getSelectedIndex()==7)
            return true;
        else 
            return false;
    }
    
    public boolean isBothAmplitudeAtTime()
    {
        if(this.v.menu.profileView.getSelectedIndex()==8)
            return true;
        else 
            return false;
    }
    
    /**
     * Profile views with profileView index 6, 7 or 8, or grid views with AMPLITUDE_AT_TIME. Unlike
     * isAmplitudeAtTime, this includes index 8 and checks which side of GRID_INLINE the view lies
     * on.
     */
    public boolean isTimeSeries()
    {
        if(((v.menu.view.getSelectedIndex()<ViewerMenu.GRID_INLINE) &&(v.menu.profileView.getSelectedIndex()>=6))||((v.menu.view.getSelectedIndex()>=ViewerMenu.GRID_INLINE) &&(v.menu.gridComponent.getSelectedIndex()==ViewerMenu.AMPLITUDE_AT_TIME)))
            return true;
        else
            return false;
    }
    
    /**
     * ellipseDirection index 0 is the XZ plane, 1 XY and 2 YZ; any other index matches none of
     * them, and the component-pair methods then fall through to an empty list.
     */
    public boolean isXZ()
    {
        if(v.menu.ellipseDirection.getSelectedIndex()==0)
            return true;
        else 
            return false;
    }
    
    public boolean isXY()
    {
        if(v.menu.ellipseDirection.getSelectedIndex()==1)
            return true;
        else 
            return false;
    }
    
    public boolean isYZ()
    {
        if(v.menu.ellipseDirection.getSelectedIndex()==2)
            return true;
        else 
            return false;
    }
    
    /**
     * gridDirection has two halves of four entries: 0 to 3 for total, X, Y and Z, and 4 to 7 for
     * the same directions taken as absolute values. Each direction predicate accepts the index
     * from both halves, so index 5 is X with isABS true.
     */
    public boolean isTotal()
    {
        if((v.menu.gridDirection.getSelectedIndex()==0)||(v.menu.gridDirection.getSelectedIndex()==4))
            return true;
        else 
            return false;
    }
    
    public boolean isX()
    {
        if((v.menu.gridDirection.getSelectedIndex()==1)||(v.menu.gridDirection.getSelectedIndex()==5))
            return true;
        else 
            return false;
    }
    
    public boolean isY()
    {
        if((v.menu.gridDirection.getSelectedIndex()==2)||(v.menu.gridDirection.getSelectedIndex()==6))
            return true;
        else 
            return false;
    }
    
    public boolean isZ()
    {
        if((v.menu.gridDirection.getSelectedIndex()==3)||(v.menu.gridDirection.getSelectedIndex()==7))
            return true;
        else 
            return false;
    }
    
    /**
     * Indices 4 and up select absolute values; getValue(Complex) applies Math.abs to each
     * converted component, and the difference branches of getCorrespondingValueSwitch apply it to
     * the difference.
     */
    public boolean isABS()
    {
        if(v.menu.gridDirection.getSelectedIndex()<4)
            return false;
        else
            return true;
    }
    
    /**
     * gridModel index 0 is target, 1 background, 2 and 3 normalised, and 4 difference.
     */
    public boolean isTarget()
    {
        if(this.v.menu.gridModel.getSelectedIndex()==0)
            return true;
        else 
            return false;
    }
    
    public boolean isBackground()
    {
        if(this.v.menu.gridModel.getSelectedIndex()==1)
            return true;
        else 
            return false;
    }

    /**
     * Indices 2 and 3 both normalise, and normalise itself tells them apart; profileView index 7
     * also makes this true whatever gridModel holds.
     */
    public boolean isNormalised()
    {
        if(this.v.menu.gridModel.getSelectedIndex()==2 || this.v.menu.gridModel.getSelectedIndex()==3 || this.isNormalisedAmplitudeAtTime())
            return true;
        else 
            return false;
    }
    
    /**
     * Difference is index 4 here, while getCorrespondingValueSwitch uses the explicit code 3 for
     * difference.
     */
    public boolean isDifference()
    {
        if(this.v.menu.gridModel.getSelectedIndex()==4)
            return true;
        else 
            return false;
    }
    
    /**
     * gridField index 0 is electric, 1 magnetic, 2 and 3 Poynting, and 4 current.
     */
    public boolean isElectric()
    {
        if(this.v.menu.gridField.getSelectedIndex()==0)
            return true;
        else 
            return false;
    }
    
    public boolean isMagnetic()
    {
        if(this.v.menu.gridField.getSelectedIndex()==1)
            return true;
        else 
            return false;
    }
    
    /**
     * Index 3 counts as Poynting too, and isPoyntingConjugate then picks which branch of cross is
     * used.
     */
    public boolean isPoynting()
    {
        if(this.v.menu.gridField.getSelectedIndex()==2 || this.v.menu.gridField.getSelectedIndex()==3)
            return true;
        else 
            return false;
    }
    
    public boolean isPoyntingConjugate()
    {
        if(this.v.menu.gridField.getSelectedIndex()==3)
            return true;
        else 
            return false;
    }
    
    /**
     * Current is tested last in getCorrespondingValue(x, y) and multiplies the electric values by
     * a conductivity.
     */
    public boolean isCurrent()
    {
        if(this.v.menu.gridField.getSelectedIndex()==4)
            return true;
        else 
            return false;
    }
    
    /**
     * Only stores the viewer; targetData, backgroundData and absolutePositions stay null until
     * outside code assigns them, and every lookup method dereferences them.
     */
    public ViewerData(Viewer_2 v)
    {
        this.v=v;
    }
    
    /**
     * Returns the two complex components of the in-plane field at cell (x, y) for the ellipse
     * display. The field comes from ellipsesField, and the plane from ellipseDirection in the
     * order first axis, second axis: for XZ the list is [x component, z component].
     */
    ArrayList<Complex> getCorrespondingComplexStructure(int x, int y, boolean isTarget)
    {
        Complex[] vals;
        // isTarget picks the array, so the result is from a single model; the two models are never
        // mixed or subtracted here.
        if(isTarget)
            vals = targetData[x][y];
        else 
            vals = backgroundData[x][y];
        
        // Indices 0 to 5 are always Ex, Ey, Ez, Hx, Hy, Hz; the same layout is assumed by every
        // method that reads a cell.
        Complex Ex = vals[0];
        Complex Ey = vals[1];
        Complex Ez = vals[2];

        Complex Hx = vals[3];
        Complex Hy = vals[4];
        Complex Hz = vals[5];
        
        // Both field predicates need ellipseOnOff at index 0, so when ellipses are off the code
        // takes the Poynting branch whatever ellipsesField holds.
        if(this.isElectricEllipseOrVector())
        {
            if(isXZ())
            {
                ArrayList<Complex> complex = new ArrayList<>();
                complex.add(Ex);
                complex.add(Ez);
                return complex;
            }
            else if(isXY())
            {
                ArrayList<Complex> complex = new ArrayList<>();
                complex.add(Ex);
                complex.add(Ey);
                return complex;
            }
            else if(isYZ())
            {
                ArrayList<Complex> complex = new ArrayList<>();
                complex.add(Ey);
                complex.add(Ez);
                return complex;
            } 
        }
        else if(this.isMagneticEllipseOrVector())
        {
            if(isXZ())
            {
                ArrayList<Complex> complex = new ArrayList<>();
                complex.add(Hx);
                complex.add(Hz);
                return complex;
            }
            else if(isXY())
            {
                ArrayList<Complex> complex = new ArrayList<>();
                complex.add(Hx);
                complex.add(Hy);
                return complex;
            }
            else if(isYZ())
            {
                ArrayList<Complex> complex = new ArrayList<>();
                complex.add(Hy);
                complex.add(Hz);
                return complex;
            } 
        }
        else 
        {
            // With ellipses on and the Poynting field selected, the flag is true and cross
            // multiplies real parts with real parts and imaginary parts with imaginary parts. In
            // every other case reaching here it is false, and the halved E x H* branch is used.
            ArrayList<Complex> poynting = this.cross(Ex,Ey,Ez,Hx,Hy,Hz,this.isPoyntingEllipseOrVector());
            Complex Sx = poynting.get(0);
            Complex Sy = poynting.get(1);
            Complex Sz = poynting.get(2);
            if(isXZ())
            {
                ArrayList<Complex> complex = new ArrayList<>();
                complex.add(Sx);
                complex.add(Sz);
                return complex;
            }
            else if(isXY())
            {
                ArrayList<Complex> complex = new ArrayList<>();
                complex.add(Sx);
                complex.add(Sy);
                return complex;
            }
            else if(isYZ())
            {
                ArrayList<Complex> complex = new ArrayList<>();
                complex.add(Sy);
                complex.add(Sz);
                return complex;
            } 
        }
        
        // Reached only when ellipseDirection matches none of XZ, XY or YZ; the empty list means
        // callers that read get(0) would throw IndexOutOfBoundsException.
        System.out.println("SHOUDNT GET HERE");
        return new ArrayList<Complex>();
    }
    
    /**
     * Same selection logic as getCorrespondingComplexStructure, but each chosen component is
     * flattened to amplitude then phase, so a match always yields four doubles: [amp1, phase1,
     * amp2, phase2].
     */
    ArrayList<Double> getCorrespondingComplex(int x, int y, boolean isTarget)
    {
        Complex[] vals;
        if(isTarget)
            vals = targetData[x][y];
        else 
            vals = backgroundData[x][y];
        
        Complex Ex = vals[0];
        Complex Ey = vals[1];
        Complex Ez = vals[2];

        Complex Hx = vals[3];
        Complex Hy = vals[4];
        Complex Hz = vals[5];
        
        // As in the structure method, ellipses being off sends control to the Poynting branch,
        // with cross using its halved conjugate product.
        if(this.isElectricEllipseOrVector())
        {
            if(isXZ())
            {
                ArrayList<Double> complex = new ArrayList<>();
                complex.add(Ex.getAmplitude());
                complex.add(Ex.getPhase());
                complex.add(Ez.getAmplitude());
                complex.add(Ez.getPhase());
                return complex;
            }
            else if(isXY())
            {
                ArrayList<Double> complex = new ArrayList<>();
                complex.add(Ex.getAmplitude());
                complex.add(Ex.getPhase());
                complex.add(Ey.getAmplitude());
                complex.add(Ey.getPhase());
                return complex;
            }
            else if(isYZ())
            {
                ArrayList<Double> complex = new ArrayList<>();
                complex.add(Ey.getAmplitude());
                complex.add(Ey.getPhase());
                complex.add(Ez.getAmplitude());
                complex.add(Ez.getPhase());
                return complex;
            } 
        }
        else if(this.isMagneticEllipseOrVector())
        {
            if(isXZ())
            {
                ArrayList<Double> complex = new ArrayList<>();
                complex.add(Hx.getAmplitude());
                complex.add(Hx.getPhase());
                complex.add(Hz.getAmplitude());
                complex.add(Hz.getPhase());
                return complex;
            }
            else if(isXY())
            {
                ArrayList<Double> complex = new ArrayList<>();
                complex.add(Hx.getAmplitude());
                complex.add(Hx.getPhase());
                complex.add(Hy.getAmplitude());
                complex.add(Hy.getPhase());
                return complex;
            }
            else if(isYZ())
            {
                ArrayList<Double> complex = new ArrayList<>();
                complex.add(Hy.getAmplitude());
                complex.add(Hy.getPhase());
                complex.add(Hz.getAmplitude());
                complex.add(Hz.getPhase());
                return complex;
            } 
        }
        else 
        {
            // The Poynting flag is again isPoyntingEllipseOrVector, so the S components here match
            // those returned by getCorrespondingComplexStructure for the same menu state.
            ArrayList<Complex> poynting = this.cross(Ex,Ey,Ez,Hx,Hy,Hz,this.isPoyntingEllipseOrVector());
            Complex Sx = poynting.get(0);
            Complex Sy = poynting.get(1);
            Complex Sz = poynting.get(2);
            if(isXZ())
            {
                ArrayList<Double> complex = new ArrayList<>();
                complex.add(Sx.getAmplitude());
                complex.add(Sx.getPhase());
                complex.add(Sz.getAmplitude());
                complex.add(Sz.getPhase());
                return complex;
            }
            else if(isXY())
            {
                ArrayList<Double> complex = new ArrayList<>();
                complex.add(Sx.getAmplitude());
                complex.add(Sx.getPhase());
                complex.add(Sy.getAmplitude());
                complex.add(Sy.getPhase());
                return complex;
            }
            else if(isYZ())
            {
                ArrayList<Double> complex = new ArrayList<>();
                complex.add(Sy.getAmplitude());
                complex.add(Sy.getPhase());
                complex.add(Sz.getAmplitude());
                complex.add(Sz.getPhase());
                return complex;
            } 
        }
        
        // The empty list has size 0, not 4, so callers indexing the amplitude and phase slots fail
        // when the direction index is out of range.
        System.out.println("SHOUDNT GET HERE");
        return new ArrayList<Double>();
    }
    
    /**
     * Wraps getCorrespondingValueSwitch so that no NaN or infinite value reaches the caller.
     */
    double getCorrespondingValue(int x, int y, int field, int type, int direction, int value) 
    {
        double d = this.getCorrespondingValueSwitch(x,y,field,type,direction,value);
        // NaN becomes 1; for example, the percentage form of normalise with target 0 and
        // background 0 computes 0/0 and lands here.
        d = (Double.isNaN(d)) ? 1 : d;
        // Positive and negative infinity both become 1E-40, so the percentage form of normalise
        // with target 5 and background 0 yields 1E-40 rather than 1, and the sign is dropped.
        d = (Double.isInfinite(d)) ? 1E-40 : d;
        return d;
    }
    
    /**
     * Parameter-driven version of the value lookup. Field codes are 0 electric, 1 magnetic, 2
     * Poynting and 3 current, and type codes are 0 target, 1 background, 2 normalised and 3
     * difference. Direction codes are 0 total, 2 X, 3 Y and 4 Z, and value codes are those of
     * getValue(Complex, int). Still reads the menu for isABS, isNormalisedAmplitudeAtTime and
     * inside normalise.
     */
    double getCorrespondingValueSwitch(int x, int y, int field, int type, int direction, int value) 
    {
        // Both cells are read up front whatever the type, so backgroundData must be filled even
        // when only target values are requested.
        Complex[] target = targetData[x][y];
        Complex[] background = backgroundData[x][y];
        Complex ExT = target[0];
        Complex EyT = target[1];
        Complex EzT = target[2];
        Complex HxT = target[3];
        Complex HyT = target[4];
        Complex HzT = target[5];
    
        Complex ExB = background[0];
        Complex EyB = background[1];
        Complex EzB = background[2];
        Complex HxB = background[3];
        Complex HyB = background[4];
        Complex HzB = background[5];
    
        // Any combination without a matching branch, such as direction 1, falls through to the
        // final return 0.
        if(field==0) //Electric
        {
            if(type==0) //Target
            {
                // total squares the three converted values, so for direction 0 with value 2 (real)
                // and real parts 3, 4, 0 the result is sqrt(9 + 16 + 0) = 5.
                if(direction==0) //Total
                {
                    return total(this.getValue(ExT,value),this.getValue(EyT,value),this.getValue(EzT,value));  
                }
                else if(direction==2) //X 
                {
                    return this.getValue(ExT,value);
                }
                else if(direction==3) //Y 
                {
                    return this.getValue(EyT,value);
                }
                else if(direction==4) //Z
                {
                    return this.getValue(EzT,value);
                }
            }
            else if(type==1) //Background
            {
                if(direction==0) //Total
                {
                    return total(this.getValue(ExB,value),this.getValue(EyB,value),this.getValue(EzB,value)); 
                }
                else if(direction==2) //X 
                {
                    return this.getValue(ExB,value);
                }
                else if(direction==3) //Y 
                {
                    return this.getValue(EyB,value);
                }
                else if(direction==4) //Z
                {
                    return this.getValue(EzB,value);
                }
            }
            else if(type==2 || this.isNormalisedAmplitudeAtTime()) //Normalised
            {
                // Entered for type 2, and also for type 3 or any other unmatched type when
                // profileView index 7 is selected, since types 0 and 1 are tested first; whether
                // normalise returns a ratio or a percentage depends on gridModel, not on type.
                if(direction==0) //Total
                {
                    return this.normalise(total(this.getValue(ExT,value),this.getValue(EyT,value),this.getValue(EzT,value)),total(this.getValue(ExB,value),this.getValue(EyB,value),this.getValue(EzB,value))); 
                }
                else if(direction==2) //X 
                {
                    return this.normalise(this.getValue(ExT,value),this.getValue(ExB,value));
                }
                else if(direction==3) //Y 
                {
                    return this.normalise(this.getValue(EyT,value),this.getValue(EyB,value));
                }
                else if(direction==4) //Z
                {
                    return this.normalise(this.getValue(EzT,value),this.getValue(EzB,value));
                }
            }
            else if(type==3) //Differnce
            {
                if(direction==0) //Total
                {
                    // For the total direction, the background magnitude is subtracted from the
                    // target magnitude, not taken as the magnitude of the componentwise
                    // difference: target (3, 4, 0) and background (0, 0, 1) give 5 - 1 = 4.
                    return isABS() ? Math.abs(total(this.getValue(ExT,value),this.getValue(EyT,value),this.getValue(EzT,value)) - total(this.getValue(ExB,value),this.getValue(EyB,value),this.getValue(EzB,value))) : total(this.getValue(ExT,value),this.getValue(EyT,value),this.getValue(EzT,value)) - total(this.getValue(ExB,value),this.getValue(EyB,value),this.getValue(EzB,value));  
                }
                else if(direction==2) //X 
                {
                    // The absolute value applies to the difference as a whole, since
                    // getValue(Complex, int) never applies Math.abs: real parts -3 and 1 give |-3
                    // - 1| = 4.
                    return isABS() ? Math.abs(this.getValue(ExT,value) - this.getValue(ExB,value)) : this.getValue(ExT,value) - this.getValue(ExB,value);
                }
                else if(direction==3) //Y 
                {
                    return isABS() ? Math.abs(this.getValue(EyT,value) - this.getValue(EyB,value)) : this.getValue(EyT,value) - this.getValue(EyB,value);
                }
                else if(direction==4) //Z
                {
                    return isABS() ? Math.abs(this.getValue(EzT,value) - this.getValue(EzB,value)) : this.getValue(EzT,value) - this.getValue(EzB,value);
                }
            }
        }
        else if(field==1) //Magnetic 
        {
            if(type==0) //Target
            {
                if(direction==0) //Total
                {
                    return total(this.getValue(HxT,value),this.getValue(HyT,value),this.getValue(HzT,value));  
                }
                else if(direction==2) //X 
                {
                    return this.getValue(HxT,value);
                }
                else if(direction==3) //Y 
                {
                    return this.getValue(HyT,value);
                }
                else if(direction==4) //Z
                {
                    return this.getValue(HzT,value);
                }
            }
            else if(type==1) //Background
            {
                if(direction==0) //Total
                {
                    return total(this.getValue(HxB,value),this.getValue(HyB,value),this.getValue(HzB,value)); 
                }
                else if(direction==2) //X 
                {
                    return this.getValue(HxB,value);
                }
                else if(direction==3) //Y 
                {
                    return this.getValue(HyB,value);
                }
                else if(direction==4) //Z
                {
                    return this.getValue(HzB,value);
                }
            }
            else if(type==2 || this.isNormalisedAmplitudeAtTime()) //Normalised
            {
                if(direction==0) //Total
                {
                    return this.normalise(total(this.getValue(HxT,value),this.getValue(HyT,value),this.getValue(HzT,value)),total(this.getValue(HxB,value),this.getValue(HyB,value),this.getValue(HzB,value))); 
                }
                else if(direction==2) //X 
                {
                    return this.normalise(this.getValue(HxT,value),this.getValue(HxB,value));
                }
                else if(direction==3) //Y 
                {
                    return this.normalise(this.getValue(HyT,value),this.getValue(HyB,value));
                }
                else if(direction==4) //Z
                {
                    return this.normalise(this.getValue(HzT,value),this.getValue(HzB,value));
                }
            }
            else if(type==3) //Differnce
            {
                if(direction==0) //Total
                {
                    return isABS() ? Math.abs(total(this.getValue(HxT,value),this.getValue(HyT,value),this.getValue(HzT,value)) - total(this.getValue(HxB,value),this.getValue(HyB,value),this.getValue(HzB,value))) : total(this.getValue(HxT,value),this.getValue(HyT,value),this.getValue(HzT,value)) - total(this.getValue(HxB,value),this.getValue(HyB,value),this.getValue(HzB,value));  
                }
                else if(direction==2) //X 
                {
                    return isABS() ? Math.abs(this.getValue(HxT,value) - this.getValue(HxB,value)) : this.getValue(HxT,value) - this.getValue(HxB,value);
                }
                else if(direction==3) //Y 
                {
                    return isABS() ? Math.abs(this.getValue(HyT,value) - this.getValue(HyB,value)) : this.getValue(HyT,value) - this.getValue(HyB,value);
                }
                else if(direction==4) //Z
                {
                    return isABS() ? Math.abs(this.getValue(HzT,value) - this.getValue(HzB,value)) : this.getValue(HzT,value) - this.getValue(HzB,value);
                }
            }
        }
        else if(field==2) //Poynting
        {
            // Always passes true, so this method uses the separate real-with-real and
            // imaginary-with-imaginary cross product whatever gridField holds.
            ArrayList<Complex> poyntingT = this.cross(ExT,EyT,EzT,HxT,HyT,HzT,true);
            ArrayList<Complex> poyntingB = this.cross(ExB,EyB,EzB,HxB,HyB,HzB,true);
            Complex SxT = poyntingT.get(0);
            Complex SyT = poyntingT.get(1);
            Complex SzT = poyntingT.get(2);
            
            Complex SxB = poyntingB.get(0);
            Complex SyB = poyntingB.get(1);
            Complex SzB = poyntingB.get(2);
            
            if(type==0) //Target
            {
                if(direction==0) //Total
                {
                    // The converted S components combine through the same total and normalise
                    // helpers as the E and H fields, so every type code behaves the same for
                    // Poynting.
                    return total(this.getValue(SxT,value),this.getValue(SyT,value),this.getValue(SzT,value));  
                }
                else if(direction==2) //X 
                {
                    return this.getValue(SxT,value);
                }
                else if(direction==3) //Y 
                {
                    return this.getValue(SyT,value);
                }
                else if(direction==4) //Z
                {
                    return this.getValue(SzT,value);
                }
            }
            else if(type==1) //Background
            {
                if(direction==0) //Total
                {
                    return total(this.getValue(SxB,value),this.getValue(SyB,value),this.getValue(SzB,value)); 
                }
                else if(direction==2) //X 
                {
                    return this.getValue(SxB,value);
                }
                else if(direction==3) //Y 
                {
                    return this.getValue(SyB,value);
                }
                else if(direction==4) //Z
                {
                    return this.getValue(SzB,value);
                }
            }
            else if(type==2 || this.isNormalisedAmplitudeAtTime()) //Normalised
            {
                if(direction==0) //Total
                {
                    return this.normalise(total(this.getValue(SxT,value),this.getValue(SyT,value),this.getValue(SzT,value)),total(this.getValue(SxB,value),this.getValue(SyB,value),this.getValue(SzB,value))); 
                }
                else if(direction==2) //X 
                {
                    return this.normalise(this.getValue(SxT,value),this.getValue(SxB,value));
                }
                else if(direction==3) //Y 
                {
                    return this.normalise(this.getValue(SyT,value),this.getValue(SyB,value));
                }
                else if(direction==4) //Z
                {
                    return this.normalise(this.getValue(SzT,value),this.getValue(SzB,value));
                }
            }
            else if(type==3) //Differnce
            {
                if(direction==0) //Total
                {
                    return isABS() ? Math.abs(total(this.getValue(SxT,value),this.getValue(SyT,value),this.getValue(SzT,value)) - total(this.getValue(SxB,value),this.getValue(SyB,value),this.getValue(SzB,value))) : total(this.getValue(SxT,value),this.getValue(SyT,value),this.getValue(SzT,value)) - total(this.getValue(SxB,value),this.getValue(SyB,value),this.getValue(SzB,value));  
                }
                else if(direction==2) //X 
                {
                    return isABS() ? Math.abs(this.getValue(SxT,value) - this.getValue(SxB,value)) : this.getValue(SxT,value) - this.getValue(SxB,value);
                }
                else if(direction==3) //Y 
                {
                    return isABS() ? Math.abs(this.getValue(SyT,value) - this.getValue(SyB,value)) : this.getValue(SyT,value) - this.getValue(SyB,value);
                }
                else if(direction==4) //Z
                {
                    return isABS() ? Math.abs(this.getValue(SzT,value) - this.getValue(SzB,value)) : this.getValue(SzT,value) - this.getValue(SzB,value);
                }
            }
        }
        // A plain if rather than else if; the earlier field branches all have field 0 to 2, so
        // only field 3 ever enters here.
        if(field==3) //Current
        {
            // Conductivity always comes from the target survey's first earth-table item, and
            // background current uses that same value.
            EarthModel m = (EarthModel) v.targetSurvey.earthTable.getAllItems().get(0);
            // Only the first point of the cell is passed, so one conductivity scales all three
            // components of both models.
            double conductivity = m.getConductivity(absolutePositions[x][y][0]);
            if(type==0) //Target
            {
                if(direction==0) //Total
                {
                    return total(this.getValue(ExT,value),this.getValue(EyT,value),this.getValue(EzT,value))*conductivity;  
                }
                else if(direction==2) //X 
                {
                    return this.getValue(ExT,value)*conductivity;
                }
                else if(direction==3) //Y 
                {
                    return this.getValue(EyT,value)*conductivity;
                }
                else if(direction==4) //Z
                {
                    return this.getValue(EzT,value)*conductivity;
                }
            }
            else if(type==1) //Background
            {
                if(direction==0) //Total
                {
                    return total(this.getValue(ExB,value),this.getValue(EyB,value),this.getValue(EzB,value))*conductivity; 
                }
                else if(direction==2) //X 
                {
                    return this.getValue(ExB,value)*conductivity;
                }
                else if(direction==3) //Y 
                {
                    return this.getValue(EyB,value)*conductivity;
                }
                else if(direction==4) //Z
                {
                    return this.getValue(EzB,value)*conductivity;
                }
            }
            else if(type==2) //Normalised
            {
                // Unlike the other fields, this branch tests only type 2, so profileView index 7
                // does not redirect the difference type for current.
                if(direction==0) //Total
                {
                    // With the ratio form, conductivity cancels: values 6 and 3 with conductivity
                    // 0.5 give 3 / 1.5 = 2, the same as 6 / 3. A conductivity of 0 makes the
                    // background 0, so the ratio form returns 40.
                    return this.normalise(total(this.getValue(ExT,value),this.getValue(EyT,value),this.getValue(EzT,value))*conductivity,total(this.getValue(ExB,value),this.getValue(EyB,value),this.getValue(EzB,value))*conductivity); 
                }
                else if(direction==2) //X 
                {
                    return this.normalise(this.getValue(ExT,value)*conductivity,this.getValue(ExB,value)*conductivity);
                }
                else if(direction==3) //Y 
                {
                    return this.normalise(this.getValue(EyT,value)*conductivity,this.getValue(EyB,value)*conductivity);
                }
                else if(direction==4) //Z
                {
                    return this.normalise(this.getValue(EzT,value)*conductivity,this.getValue(EzB,value)*conductivity);
                }
            }
            else if(type==3) //Differnce
            {
                if(direction==0) //Total
                {
                    return isABS() ? Math.abs(total(this.getValue(ExT,value),this.getValue(EyT,value),this.getValue(EzT,value))*conductivity - total(this.getValue(ExB,value),this.getValue(EyB,value),this.getValue(EzB,value))*conductivity) : total(this.getValue(ExT,value),this.getValue(EyT,value),this.getValue(EzT,value))*conductivity - total(this.getValue(ExB,value),this.getValue(EyB,value),this.getValue(EzB,value))*conductivity;  
                }
                else if(direction==2) //X 
                {
                    return isABS() ? Math.abs(this.getValue(ExT,value)*conductivity - this.getValue(ExB,value)*conductivity) : this.getValue(ExT,value)*conductivity - this.getValue(ExB,value)*conductivity;
                }
                else if(direction==3) //Y 
                {
                    return isABS() ? Math.abs(this.getValue(EyT,value)*conductivity - this.getValue(EyB,value)*conductivity) : this.getValue(EyT,value)*conductivity - this.getValue(EyB,value)*conductivity;
                }
                else if(direction==4) //Z
                {
                    return isABS() ? Math.abs(this.getValue(EzT,value)*conductivity - this.getValue(EzB,value)*conductivity) : this.getValue(EzT,value)*conductivity - this.getValue(EzB,value)*conductivity;
                }
            }
        }
        // The fallback for unmatched field, type or direction codes; the wrapper passes 0 through
        // unchanged.
        return 0;
    }
    
    /**
     * Menu-driven counterpart of getCorrespondingValueSwitch. Field, model, direction and
     * component all come from the predicates, and getValue(Complex) applies isABS to each
     * component rather than to a difference. No NaN or infinity check is applied here.
     */
    double getCorrespondingValue(int x, int y) 
    {
        Complex[] target = targetData[x][y];
        Complex[] background = backgroundData[x][y];
        Complex ExT = target[0];
        Complex EyT = target[1];
        Complex EzT = target[2];
        Complex HxT = target[3];
        Complex HyT = target[4];
        Complex HzT = target[5];
    
        Complex ExB = background[0];
        Complex EyB = background[1];
        Complex EzB = background[2];
        Complex HxB = background[3];
        Complex HyB = background[4];
        Complex HzB = background[5];
    
        // Field tests run electric, magnetic and Poynting, then current; the predicates read
        // distinct gridField indices, so at most one field block is entered.
        if(this.isElectric())
        {
            // Model tests run target, background, normalised and then difference, so profileView
            // index 7 reaches the normalised branch only when gridModel is not 0 or 1.
            if(this.isTarget())
            {
                // isTotal, isX, isY and isZ each accept both the plain and the absolute half of
                // gridDirection, so index 4 also takes this total branch, with each component made
                // absolute by getValue.
                if(this.isTotal())  
                {
                    return total(this.getValue(ExT),this.getValue(EyT),this.getValue(EzT));  
                }
                else if(this.isX())
                {
                    return this.getValue(ExT);
                }
                else if(this.isY())
                {
                    return this.getValue(EyT);
                }
                else if(this.isZ())
                {
                    return this.getValue(EzT);
                }
            }
            else if(this.isBackground())
            {
                if(this.isTotal())  
                {
                    return total(this.getValue(ExB),this.getValue(EyB),this.getValue(EzB)); 
                }
                else if(this.isX())
                {
                    return this.getValue(ExB);
                }
                else if(this.isY())
                {
                    return this.getValue(EyB);
                }
                else if(this.isZ())
                {
                    return this.getValue(EzB);
                }
            }
            else if(this.isNormalised())
            {
                if(this.isTotal())  
                {
                    // The ratio or percentage is taken between the target and background
                    // magnitudes, after each component has been converted by getValue.
                    return this.normalise(total(this.getValue(ExT),this.getValue(EyT),this.getValue(EzT)),total(this.getValue(ExB),this.getValue(EyB),this.getValue(EzB))); 
                }
                else if(this.isX())
                {
                    return this.normalise(this.getValue(ExT),this.getValue(ExB));
                }
                else if(this.isY())
                {
                    return this.normalise(this.getValue(EyT),this.getValue(EyB));
                }
                else if(this.isZ())
                {
                    return this.normalise(this.getValue(EzT),this.getValue(EzB));
                }
            }
            else if(this.isDifference())
            {
                if(this.isTotal())  
                {
                    // No absolute value is taken of the difference itself; with ABS selected each
                    // component is made absolute first. Real parts -3 and 1 give 3 - 1 = 2 here,
                    // where getCorrespondingValueSwitch gives 4.
                    return total(this.getValue(ExT),this.getValue(EyT),this.getValue(EzT)) - total(this.getValue(ExB),this.getValue(EyB),this.getValue(EzB));  
                }
                else if(this.isX())
                {
                    return this.getValue(ExT) - this.getValue(ExB);
                }
                else if(this.isY())
                {
                    return this.getValue(EyT) - this.getValue(EyB);
                }
                else if(this.isZ())
                {
                    return this.getValue(EzT) - this.getValue(EzB);
                }
            }
        }
        else if(this.isMagnetic())
        {
            if(this.isTarget())
            {
                if(this.isTotal())  
                {
                    return total(this.getValue(HxT),this.getValue(HyT),this.getValue(HzT));  
                }
                else if(this.isX())
                {
                    return this.getValue(HxT);
                }
                else if(this.isY())
                {
                    return this.getValue(HyT);
                }
                else if(this.isZ())
                {
                    return this.getValue(HzT);
                }
            }
            else if(this.isBackground())
            {
                if(this.isTotal())  
                {
                    return total(this.getValue(HxB),this.getValue(HyB),this.getValue(HzB)); 
                }
                else if(this.isX())
                {
                    return this.getValue(HxB);
                }
                else if(this.isY())
                {
                    return this.getValue(HyB);
                }
                else if(this.isZ())
                {
                    return this.getValue(HzB);
                }
            }
            else if(this.isNormalised())
            {
                if(this.isTotal())  
                {
                    return this.normalise(total(this.getValue(HxT),this.getValue(HyT),this.getValue(HzT)),total(this.getValue(HxB),this.getValue(HyB),this.getValue(HzB))); 
                }
                else if(this.isX())
                {
                    return this.normalise(this.getValue(HxT),this.getValue(HxB));
                }
                else if(this.isY())
                {
                    return this.normalise(this.getValue(HyT),this.getValue(HyB));
                }
                else if(this.isZ())
                {
                    return this.normalise(this.getValue(HzT),this.getValue(HzB));
                }
            }
            else if(this.isDifference())
            {
                if(this.isTotal())  
                {
                    return total(this.getValue(HxT),this.getValue(HyT),this.getValue(HzT)) - total(this.getValue(HxB),this.getValue(HyB),this.getValue(HzB));  
                }
                else if(this.isX())
                {
                    return this.getValue(HxT) - this.getValue(HxB);
                }
                else if(this.isY())
                {
                    return this.getValue(HyT) - this.getValue(HyB);
                }
                else if(this.isZ())
                {
                    return this.getValue(HzT) - this.getValue(HzB);
                }
            }
        }
        else if(this.isPoynting())
        {
            // Poynting* takes the halved, conjugated branch of cross.
            ArrayList<Complex> poyntingT = this.cross(ExT,EyT,EzT,HxT,HyT,HzT,!this.isPoyntingConjugate());
            ArrayList<Complex> poyntingB = this.cross(ExB,EyB,EzB,HxB,HyB,HzB,!this.isPoyntingConjugate());
            Complex SxT = poyntingT.get(0);
            Complex SyT = poyntingT.get(1);
            Complex SzT = poyntingT.get(2);
            
            Complex SxB = poyntingB.get(0);
            Complex SyB = poyntingB.get(1);
            Complex SzB = poyntingB.get(2);
            
            if(this.isTarget())
            {
                if(this.isTotal())  
                {
                    return total(this.getValue(SxT),this.getValue(SyT),this.getValue(SzT));  
                }
                else if(this.isX())
                {
                    return this.getValue(SxT);
                }
                else if(this.isY())
                {
                    return this.getValue(SyT);
                }
                else if(this.isZ())
                {
                    return this.getValue(SzT);
                }
            }
            else if(this.isBackground())
            {
                if(this.isTotal())  
                {
                    return total(this.getValue(SxB),this.getValue(SyB),this.getValue(SzB)); 
                }
                else if(this.isX())
                {
                    return this.getValue(SxB);
                }
                else if(this.isY())
                {
                    return this.getValue(SyB);
                }
                else if(this.isZ())
                {
                    return this.getValue(SzB);
                }
            }
            else if(this.isNormalised())
            {
                if(this.isTotal())  
                {
                    return this.normalise(total(this.getValue(SxT),this.getValue(SyT),this.getValue(SzT)),total(this.getValue(SxB),this.getValue(SyB),this.getValue(SzB))); 
                }
                else if(this.isX())
                {
                    return this.normalise(this.getValue(SxT),this.getValue(SxB));
                }
                else if(this.isY())
                {
                    return this.normalise(this.getValue(SyT),this.getValue(SyB));
                }
                else if(this.isZ())
                {
                    return this.normalise(this.getValue(SzT),this.getValue(SzB));
                }
            }
            else if(this.isDifference())
            {
                if(this.isTotal())  
                {
                    return total(this.getValue(SxT),this.getValue(SyT),this.getValue(SzT)) - total(this.getValue(SxB),this.getValue(SyB),this.getValue(SzB));  
                }
                else if(this.isX())
                {
                    return this.getValue(SxT) - this.getValue(SxB);
                }
                else if(this.isY())
                {
                    return this.getValue(SyT) - this.getValue(SyB);
                }
                else if(this.isZ())
                {
                    return this.getValue(SzT) - this.getValue(SzB);
                }
            }
        }
        // A plain if after the Poynting block; earlier blocks that match no model or direction
        // fall through, and gridField can't be 4 there, so this adds no second result.
        if(this.isCurrent())
        {
            EarthModel m = (EarthModel) v.targetSurvey.earthTable.getAllItems().get(0);
            // The same point and conductivity serve target and background, so in the normalised
            // ratio form conductivity cancels, as in getCorrespondingValueSwitch.
            double conductivity = m.getConductivity(absolutePositions[x][y][0]);
            if(this.isTarget())
            {
                if(this.isTotal())  
                {
                    return total(this.getValue(ExT),this.getValue(EyT),this.getValue(EzT))*conductivity;  
                }
                else if(this.isX())
                {
                    return this.getValue(ExT)*conductivity;
                }
                else if(this.isY())
                {
                    return this.getValue(EyT)*conductivity;
                }
                else if(this.isZ())
                {
                    return this.getValue(EzT)*conductivity;
                }
            }
            else if(this.isBackground())
            {
                if(this.isTotal())  
                {
                    return total(this.getValue(ExB),this.getValue(EyB),this.getValue(EzB))*conductivity; 
                }
                else if(this.isX())
                {
                    return this.getValue(ExB)*conductivity;
                }
                else if(this.isY())
                {
                    return this.getValue(EyB)*conductivity;
                }
                else if(this.isZ())
                {
                    return this.getValue(EzB)*conductivity;
                }
            }
            else if(this.isNormalised())
            {
                if(this.isTotal())  
                {
                    return this.normalise(total(this.getValue(ExT),this.getValue(EyT),this.getValue(EzT))*conductivity,total(this.getValue(ExB),this.getValue(EyB),this.getValue(EzB))*conductivity); 
                }
                else if(this.isX())
                {
                    return this.normalise(this.getValue(ExT)*conductivity,this.getValue(ExB)*conductivity);
                }
                else if(this.isY())
                {
                    return this.normalise(this.getValue(EyT)*conductivity,this.getValue(EyB)*conductivity);
                }
                else if(this.isZ())
                {
                    return this.normalise(this.getValue(EzT)*conductivity,this.getValue(EzB)*conductivity);
                }
            }
            else if(this.isDifference())
            {
                if(this.isTotal())  
                {
                    return total(this.getValue(ExT),this.getValue(EyT),this.getValue(EzT))*conductivity - total(this.getValue(ExB),this.getValue(EyB),this.getValue(EzB))*conductivity;  
                }
                else if(this.isX())
                {
                    return this.getValue(ExT)*conductivity - this.getValue(ExB)*conductivity;
                }
                else if(this.isY())
                {
                    return this.getValue(EyT)*conductivity - this.getValue(EyB)*conductivity;
                }
                else if(this.isZ())
                {
                    return this.getValue(EzT)*conductivity - this.getValue(EzB)*conductivity;
                }
            }
        }

        // Reached when no field, model or direction predicate matches, for example when gridModel
        // holds an index above 4.
        return 0;
    }
    
    /**
     * This returns three components in x, y, z order. With isPoyntingNorm each part is a separate
     * cross product: real parts with real parts, imaginary parts with imaginary parts. Otherwise it
     * is the complex product E x H* / 2, with the cross terms between real and imaginary parts.
     */
    public ArrayList<Complex> cross(Complex Ex, Complex Ey,Complex Ez, Complex Hx, Complex Hy,Complex Hz, boolean isPoyntingNorm)
    {
        // true is passed by getCorrespondingValueSwitch and by the ellipse methods when the
        // Poynting ellipse is on; false is passed when Poynting* is selected in the grid menu, and
        // by the ellipse methods when ellipses are off.
        if(isPoyntingNorm)
        {
            // Real parts multiply only real parts, so Ey real 2 with Hz real 3 gives xRealT = 6,
            // and any imaginary part in those inputs has no effect on it.
            double xRealT = Ey.getReal() * Hz.getReal() - Ez.getReal() * Hy.getReal();
            double yRealT = Ez.getReal() * Hx.getReal() - Ex.getReal() * Hz.getReal();
            double zRealT = Ex.getReal() * Hy.getReal() - Ey.getReal() * Hx.getReal();

            // Imaginary parts multiply only imaginary parts: Ex imag 1 with Hy imag 2 gives zImagT
            // = 2 even though the product of two imaginary numbers would be real.
            double xImagT = Ey.getImag() * Hz.getImag() - Ez.getImag() * Hy.getImag();
            double yImagT = Ez.getImag() * Hx.getImag() - Ex.getImag() * Hz.getImag();
            double zImagT = Ex.getImag() * Hy.getImag() - Ey.getImag() * Hx.getImag();

            Complex Sx = new Complex(xRealT, xImagT);
            Complex Sy = new Complex(yRealT, yImagT);
            Complex Sz = new Complex(zRealT, zImagT);
            
            ArrayList<Complex> crossComplex = new ArrayList<Complex>();
            crossComplex.add(Sx);
            crossComplex.add(Sy);
            crossComplex.add(Sz);
            return crossComplex;
        }
        else 
        {
            // (a + ib)(c - id) = ac + bd + i(bc - ad) for each product of E with a conjugated H.
            double xRealT = Ey.getReal() * Hz.getReal() + Ey.getImag() * Hz.getImag() - Ez.getReal() * Hy.getReal() - Ez.getImag() * Hy.getImag();
            double yRealT = Ez.getReal() * Hx.getReal() + Ez.getImag() * Hx.getImag() - Ex.getReal() * Hz.getReal() - Ex.getImag() * Hz.getImag();
            double zRealT = Ex.getReal() * Hy.getReal() + Ex.getImag() * Hy.getImag() - Ey.getReal() * Hx.getReal() - Ey.getImag() * Hx.getImag();

            // With Ey imag 2 and Hz real 3, xImagT = 2*3 - 0 = 6.
            double xImagT = Ey.getImag() * Hz.getReal() - Ey.getReal() * Hz.getImag() - Ez.getImag() * Hy.getReal() + Ez.getReal() * Hy.getImag();
            double yImagT = Ez.getImag() * Hx.getReal() - Ez.getReal() * Hx.getImag() - Ex.getImag() * Hz.getReal() + Ex.getReal() * Hz.getImag();
            double zImagT = Ex.getImag() * Hy.getReal() - Ex.getReal() * Hy.getImag() - Ey.getImag() * Hx.getReal() + Ey.getReal() * Hx.getImag();

            // Both parts are halved in this branch only. With Ey real 2 and Hz real 3 this gives
            // Sx = (3, 0), where the other branch gives a real part of 6.
            Complex Sx = new Complex(0.5*xRealT, 0.5*xImagT);
            Complex Sy = new Complex(0.5*yRealT, 0.5*yImagT);
            Complex Sz = new Complex(0.5*zRealT, 0.5*zImagT);
            
            ArrayList<Complex> crossComplex = new ArrayList<Complex>();
            crossComplex.add(Sx);
            crossComplex.add(Sy);
            crossComplex.add(Sz);
            return crossComplex;
        }
    }
    
    /**
     * Euclidean length of the three values; for 3, 4 and 0 it returns 5. Callers pass converted
     * values, so phases or signed real parts are squared like any other component.
     */
    public double total(double x,double y,double z)
    {
        return Math.sqrt(Math.pow(x,2)+Math.pow(y,2)+Math.pow(z,2));
    }

    /**
     * Converts one complex component according to the gridComponent and profileView selections. It
     * returns 0 when no component predicate matches, and applies Math.abs to the converted value
     * whenever gridDirection is in its absolute half.
     */
    public double getValue(Complex c)
    {
        // Tested first, so profileView index 6 or 7 forces amplitude at time, at v.frequency and
        // v.time, over whatever gridComponent holds.
        if(this.isAmplitudeAtTime())
            return isABS() ? Math.abs(c.getAmplitudeAtTime(v.frequency,v.time)) : c.getAmplitudeAtTime(v.frequency,v.time);
        else if(this.isAmplitude())
            return isABS() ? Math.abs(c.getAmplitude()) : c.getAmplitude();
        else if(this.isPhase())
            return isABS() ? Math.abs(c.getPhase()) : c.getPhase();
        else if(this.isReal())
            return isABS() ? Math.abs(c.getReal()) : c.getReal();
        else if(this.isImag())
            return isABS() ? Math.abs(c.getImag()) : c.getImag();
        else
            return 0;
    }
    
    /**
     * Explicit-code variant used by getCorrespondingValueSwitch. It never applies an absolute
     * value, and any code other than 0 to 5 gives 0.
     */
    public double getValue(Complex c, int value)
    {
        // Codes 4 and 5 both give the amplitude at v.frequency and v.time; 0 is amplitude, 1
        // phase, 2 real part and 3 imaginary part.
        if(value==4||value==5)
            return c.getAmplitudeAtTime(v.frequency,v.time);
        else if(value==0)
            return c.getAmplitude();
        else if(value==1)
            return c.getPhase();
        else if(value==2)
            return c.getReal();
        else if(value==3)
            return c.getImag();
        else
            return 0;
    }
    
    /**
     * Compares a target value with a background value. gridModel index 3 gives a percentage
     * change; any other index gives a ratio, whichever method called it.
     */
    public double normalise(double target, double background)
    {
        if(this.v.menu.gridModel.getSelectedIndex()==3)
        {
            // Percentage change from background: target 12 and background 10 give ((12 - 10) / 10)
            // * 100 = 20. A background of 0 is not caught here and produces infinity or NaN as
            // double division.
            return ((target-background)/background)*100;
        }
        else
        {
            // Only the ratio form catches a zero background, returning 40 instead of dividing.
            if(background==0)
                return 40;
            else
            {
                // The added random amount is below 1E-40, far under the spacing of doubles near
                // ordinary ratios, so 6 / 3 still returns exactly 2. It changes the result only
                // when the ratio itself is near zero, such as a target of 0, which then gives a
                // tiny positive value.
                return (target/background) + Math.random()*1E-40;
            }

        } 
    }
    
}
