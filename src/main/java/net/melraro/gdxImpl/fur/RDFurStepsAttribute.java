/*
 * A material attribute that holds a list of Float fur step values under its own registered type.
 */
package net.melraro.gdxImpl.fur;

import com.badlogic.gdx.graphics.g3d.Attribute;
import com.badlogic.gdx.utils.Array;

public class RDFurStepsAttribute extends Attribute{
	public final static String TAG = "RDFurStepsAttribute";
	public final static long TYPE = register(TAG);
	
	public final Array<Float> steps;
	
	public RDFurStepsAttribute() {
		super(TYPE);
		steps = new Array<Float>(1);
	}
	
	public RDFurStepsAttribute(float [] values) {
		super(TYPE);
		steps = new Array<Float>(values.length);
		for(int i=0 ; i<values.length ; i++){
			steps.a(values[i]);
		}
	}
	
	public RDFurStepsAttribute (final RDFurStepsAttribute other) {
		this();
		steps.e(other.steps);
	}
	
	public static RDFurStepsAttribute of(float [] values){
		return new RDFurStepsAttribute(values);
	}

	@Override
	public RDFurStepsAttribute copy () {
		return new RDFurStepsAttribute(this);
	}
	
	/** @return The hash code */
	@Override
	public int hashCode () {
		int result = super.hashCode();
		for (Float step : steps) {
			// Folds each step in with factor 1999, with null counting as 0. For steps [s0, s1],
			// the result is (super*1999 + h(s0))*1999 + h(s1).
			result = 1999 * result + (step == null ? 0 : step.hashCode());
		}
		return result;
	}
	
	public static final boolean hasType (final long type) {
		// Returns true when every bit set in type is also set in TYPE, so both hasType(TYPE) and
		// hasType(0) return true.
		return (TYPE & type) == type;
	}

	@Override
	public int compareTo (Attribute o) {
		// Steps play no part in ordering, so two attributes of this type compare as 0 whatever
		// they hold.
		if (type != o.type) return type < o.type ? -1 : 1;
		return 0;
	}
	
}
