/*
 * Holds a source and a target coordinate system, plus a Point3D built from the given reference
 * point when the three-argument constructor is used; the two-argument constructor leaves it null.
 * Both constructors install an InverseApplicator as the to-applicator and a ForwardApplicator as
 * the from-applicator, each given this object, and dispose clears all three references after the
 * base cleanup.
 */
package com.esri.aims.sdk.cs.geod;

public class UnReferencedCoordinateTransformation extends BaseCoordinateTransformation
{
	Point3D referencePoint                  ;      
	CoordinateSystem targetSystem; 
	CoordinateSystem sourceSystem; 

	public CoordinateSystem getSource() 
	{ 
		return sourceSystem; 
	}

	public CoordinateSystem getTarget() 
	{ 
		return targetSystem; 
	}

	public void dispose()
	{
		super.dispose();
		referencePoint = null;
		sourceSystem = null;
		targetSystem = null;
	}

	public UnReferencedCoordinateTransformation(CoordinateSystem a_sourceSystem,CoordinateSystem a_targetSystem,Point3D a_referencePoint)
	{
		referencePoint = new Point3D(a_referencePoint);      
		sourceSystem   = a_sourceSystem;
		targetSystem   = a_targetSystem;
		setToApplicator(new InverseApplicator(this));
		setFromApplicator(new ForwardApplicator(this));
	}

	public UnReferencedCoordinateTransformation(CoordinateSystem a_sourceSystem,CoordinateSystem a_targetSystem)
	{
		sourceSystem   = a_sourceSystem;
		targetSystem   = a_targetSystem;
		setToApplicator(new InverseApplicator(this));
		setFromApplicator(new ForwardApplicator(this));
	}
}
