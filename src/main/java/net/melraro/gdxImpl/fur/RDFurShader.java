/*
 * Extends libGDX's DefaultShader with the uniforms needed for layered fur rendering. An instance
 * initializer registers three texture uniforms, each tied to one RDFurTextureAttribute type and
 * paired with a setter that reads that texture from the combined attributes. init then records a
 * location for each named fur and lighting uniform that program.t1 accepts. On every call, c1
 * walks the recorded locations and sends values taken from float attributes, fixed constants or
 * the renderable, and only then hands over to DefaultShader's own c1.
 */
package net.melraro.gdxImpl.fur;

import com.badlogic.gdx.graphics.g3d.Attributes;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.attributes.FloatAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.shaders.BaseShader;
import com.badlogic.gdx.graphics.g3d.shaders.DefaultShader;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RDFurShader extends DefaultShader{

	
	/**
	 * These are uniform names as written in the GLSL sources: init looks them up in the program
	 * and c1 switches on them, so each must match the shader text exactly.
	 */
	static public final String FUR_STEP_UNIFORM = "u_FurStep";
	public static final String FUR_LENGTH_UNIFORM = "u_FurLength";
	public static final String FORCE_GLOBAL_UNIFORM = "u_ForceGlobal";
	public static final String FORCE_LOCAL_UNIFORM = "u_ForceLocal";
	public static final String FLOW_FACTOR_UNIFORM = "u_FlowFactor";
	
	public static final String AMBIENT_COLOR_UNIFORM = "u_AmbientColor";
	public static final String LIGHT_DIRECTION_UNIFORM = "u_LightDirection";
	public static final String LIGHT_COLOR_UNIFORM = "u_LightColor";
	
	public static final String BASE_COLOR_FACTOR_UNIFORM = "u_BaseColorFactor";
	
	public static final String SPECULAR_UNIFORM = "u_Specular";

	public static final String FUR_SHADING_UNIFORM = "u_FurShading";
	public static final String FUR_DENSITY_UNIFORM = "u_FurDensity";
	public static final String FUR_THINNESS_UNIFORM = "u_FurThinness";
	public static final String RIM_COLOR_UNIFORM = "u_RimColor";
	public static final String RIM_POWER_UNIFORM = "u_RimPower";
	public static final String SPEC_MAIN_SHIFT_UNIFORM = "u_SpecMainShift";
	public static final String SPEC_MAIN_SMOOTH_UNIFORM = "u_SpecMainSmooth";
	public static final String LIGHT_DIR_STRENGTH_UNIFORM = "u_LightDirStrength";
	
	
	public static final String TAG = "RDFurShader";
	
	/**
	 * The prefix comes from RDFurShaderProvider.getShaderPrefix. The instance initializer below
	 * runs right after this super call returns.
	 */
	public RDFurShader(Renderable renderable, Config config, String prefix) {
		super(renderable, config, prefix);
	}
	
	/**
	 * The second argument ties this uniform to the NOISE_TEXTURE attribute type instead of a
	 * built-in one.
	 */
	public static final Uniform noiseTexUniform = new Uniform("u_NoiseTex", RDFurTextureAttribute.NOISE_TEXTURE);
	public static final Setter noiseTexSetter = new LocalSetter() {
		@Override
		public void b(BaseShader shader, int inputID, Renderable renderable, Attributes combinedAttributes) {
			// Casts the attribute stored under NOISE_TEXTURE to TextureAttribute and passes
			// shader.i.a.f of its d field to shader.h1 for this input. The other two setters do
			// the same for their own types.
			shader.h1(inputID, shader.i.a.f(((TextureAttribute)(combinedAttributes.f(RDFurTextureAttribute.NOISE_TEXTURE))).d));
		}
	};
	public final int noiseTexLocation;
	
	public static final Uniform flowMapUniform = new Uniform("u_FlowMap", RDFurTextureAttribute.FLOWMAP_TEXTURE);
	public static final Setter flowMapSetter = new LocalSetter() {
		@Override
		public void b(BaseShader shader, int inputID, Renderable renderable, Attributes combinedAttributes) {
			shader.h1(inputID, shader.i.a.f(((TextureAttribute)(combinedAttributes.f(RDFurTextureAttribute.FLOWMAP_TEXTURE))).d));
		}
	};
	public final int flowMapLocation;
	
	public static final Uniform specTexUniform = new Uniform("u_SpecTex", RDFurTextureAttribute.SPEC_TEXTURE);
	public static final Setter specTexSetter = new LocalSetter() {
		@Override
		public void b(BaseShader shader, int inputID, Renderable renderable, Attributes combinedAttributes) {
			shader.h1(inputID, shader.i.a.f(((TextureAttribute)(combinedAttributes.f(RDFurTextureAttribute.SPEC_TEXTURE))).d));
		}
	};
	public final int specTexLocation;
	
	
	/**
	 * Maps a name to a location, holding only the names that program.t1 accepted in init; c1
	 * visits nothing else.
	 */
	public Map<String, Integer> uniformLocations = new HashMap<>();
	
	public List<String> uniformNames = new ArrayList<>();

	{
		// Java runs this block after DefaultShader's constructor and before the constructor body,
		// and the final location fields must be assigned here or in a constructor.
		noiseTexLocation = B0(noiseTexUniform, noiseTexSetter);
		specTexLocation = B0(specTexUniform, specTexSetter);
		flowMapLocation = B0(flowMapUniform, flowMapSetter);
	}
	
	@Override
	public void init(ShaderProgram program, Renderable renderable) {
		// The superclass init runs first, so its own uniforms are set up before the fur names are
		// collected.
		super.init(program, renderable);
		
		uniformNames.add(FUR_STEP_UNIFORM);
		uniformNames.add(FUR_LENGTH_UNIFORM);
		uniformNames.add(FORCE_GLOBAL_UNIFORM);
		uniformNames.add(FORCE_LOCAL_UNIFORM);
		uniformNames.add(FLOW_FACTOR_UNIFORM);
		
		uniformNames.add(AMBIENT_COLOR_UNIFORM);
		uniformNames.add(LIGHT_DIRECTION_UNIFORM);
		uniformNames.add(LIGHT_COLOR_UNIFORM);

		uniformNames.add(BASE_COLOR_FACTOR_UNIFORM);
		uniformNames.add(SPECULAR_UNIFORM);

		uniformNames.add(FUR_SHADING_UNIFORM);
		uniformNames.add(FUR_DENSITY_UNIFORM);
		uniformNames.add(FUR_THINNESS_UNIFORM);
		uniformNames.add(RIM_COLOR_UNIFORM);
		uniformNames.add(RIM_POWER_UNIFORM);
		uniformNames.add(SPEC_MAIN_SHIFT_UNIFORM);
		uniformNames.add(SPEC_MAIN_SMOOTH_UNIFORM);
		uniformNames.add(LIGHT_DIR_STRENGTH_UNIFORM);

		
		
		// Names that program.t1 rejects get no entry and are never visited by c1.
		for(String name : uniformNames){
			if(program.t1(name)){
				uniformLocations.put(name, program.c1(name, false));
			}
		}
	}
	
	@Override
	public void c1(final Renderable renderable, final Attributes combinedAttributes) {
		// These scratch arrays are fresh on every call. Each case overwrites every element it
		// passes, so HashMap iteration order cannot carry a value from one case into another.
		float [] tmpVec3 = new float[]{0,0,0}; 
		float [] tmpVec4 = new float[]{0,0,0,0}; 
		
		for(Map.Entry<String, Integer> uniform : uniformLocations.entrySet()){
			int location = uniform.getValue();
			FloatAttribute attribute;
			// Attribute-backed cases skip the call when that FloatAttribute type is absent; the
			// other cases always send their constant.
			switch(uniform.getKey()){
			case FUR_STEP_UNIFORM:
				// the step value is carried by the renderable itself
				h.T1(location, (Float)(renderable.g));
				break;
			case FUR_LENGTH_UNIFORM:
				attribute = (combinedAttributes.g(FloatAttribute.class, FloatAttribute.r));
				if(attribute != null) h.T1(location, attribute.d);
				break;
			case FORCE_LOCAL_UNIFORM:
				tmpVec4[0] = 0;
				tmpVec4[1] = 0;
				tmpVec4[2] = 0;
				tmpVec4[3] = 0;
				h.F1(location, tmpVec4, 0, 4);
				break;
			case FLOW_FACTOR_UNIFORM:
				attribute = (combinedAttributes.g(FloatAttribute.class, FloatAttribute.t));
				if(attribute != null) h.T1(location, attribute.d);
				break;
			case AMBIENT_COLOR_UNIFORM:
				tmpVec4[0] = 1;
				tmpVec4[1] = 1;
				tmpVec4[2] = 1;
				tmpVec4[3] = 1;
				h.F1(location, tmpVec4, 0, 4);
				break;
			case LIGHT_DIRECTION_UNIFORM:
				tmpVec3[0] = 0;
				tmpVec3[1] = 0;
				tmpVec3[2] = 1;
				// This is a fixed direction along +z, sent as three floats through D1 instead of
				// four through F1.
				h.D1(location, tmpVec3, 0, 3);
				break;
			case LIGHT_COLOR_UNIFORM:
				tmpVec4[0] = 1;
				tmpVec4[1] = 1;
				tmpVec4[2] = 1;
				tmpVec4[3] = 1;
				h.F1(location, tmpVec4, 0, 4);
				break;
			case LIGHT_DIR_STRENGTH_UNIFORM:
				attribute = (combinedAttributes.g(FloatAttribute.class, FloatAttribute.H));
				if(attribute != null) h.T1(location, attribute.d);
				break;
				
				
				
			case BASE_COLOR_FACTOR_UNIFORM:
				tmpVec4[0] = 1;
				tmpVec4[1] = 1;
				tmpVec4[2] = 1;
				tmpVec4[3] = 1;
				h.F1(location, tmpVec4, 0, 4);
				break;
			case SPECULAR_UNIFORM:
				// For example, this sends (0.5, 0.5, 0.5, 1), while RIM_COLOR below sends (0.5,
				// 0.5, 0, 1).
				tmpVec4[0] = 0.5f;
				tmpVec4[1] = 0.5f;
				tmpVec4[2] = 0.5f;
				tmpVec4[3] = 1;
				h.F1(location, tmpVec4, 0, 4);
				break;
			case FUR_SHADING_UNIFORM:
				attribute = (combinedAttributes.g(FloatAttribute.class, FloatAttribute.v));
				if(attribute != null) h.T1(location, attribute.d);
				break;
			case FUR_DENSITY_UNIFORM:
				attribute = (combinedAttributes.g(FloatAttribute.class, FloatAttribute.x));
				if(attribute != null) h.T1(location, attribute.d);
				break;
			case FUR_THINNESS_UNIFORM:
				attribute = (combinedAttributes.g(FloatAttribute.class, FloatAttribute.z));
				if(attribute != null) h.T1(location, attribute.d);
				break;
			case RIM_COLOR_UNIFORM:
				tmpVec4[0] = 0.5f;
				tmpVec4[1] = 0.5f;
				tmpVec4[2] = 0;
				tmpVec4[3] = 1;
				h.F1(location, tmpVec4, 0, 4);
				break;
			case RIM_POWER_UNIFORM:
				attribute = (combinedAttributes.g(FloatAttribute.class, FloatAttribute.B));
				if(attribute != null) h.T1(location, attribute.d);
				break;
			case SPEC_MAIN_SHIFT_UNIFORM:
				attribute = (combinedAttributes.g(FloatAttribute.class, FloatAttribute.D));
				if(attribute != null) h.T1(location, attribute.d);
				break;
			case SPEC_MAIN_SMOOTH_UNIFORM:
				attribute = (combinedAttributes.g(FloatAttribute.class, FloatAttribute.F));
				if(attribute != null) h.T1(location, attribute.d);
				break;
			}
		}
		
		
		// DefaultShader's own c1 runs last, after every fur value above has been sent.
		super.c1(renderable, combinedAttributes);
	}
	
	@Override
	public void u1(Attributes combinedAttributes) {
		super.u1(combinedAttributes);
	}
	
}
