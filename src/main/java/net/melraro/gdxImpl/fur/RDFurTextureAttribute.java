/*
 * Adds three fur texture kinds (noise, flow map, specular) to libGDX's TextureAttribute and
 * provides factories that wrap a Texture as one of them. RDFurShader binds these through its
 * texture uniforms, and RDFurShaderProvider checks for the flow map and specular kinds when it
 * builds defines.
 */
package net.melraro.gdxImpl.fur;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.Attribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.utils.TextureDescriptor;

public class RDFurTextureAttribute extends TextureAttribute{
	public static final String FLOWMAP_TEXTURE_NAME = "furFlowmapTexture";
	public static final String SPEC_TEXTURE_NAME = "furSpecTexture";
	public static final String NOISE_TEXTURE_NAME = "furNoiseTexture";
	/**
	 * Each register call gives its own type value; the shader and provider test against these same
	 * constants.
	 */
	public static final long NOISE_TEXTURE = register(NOISE_TEXTURE_NAME);
	public static final long FLOWMAP_TEXTURE = register(FLOWMAP_TEXTURE_NAME);
	public static final long SPEC_TEXTURE = register(SPEC_TEXTURE_NAME);
	static {Mask |= NOISE_TEXTURE | SPEC_TEXTURE | FLOWMAP_TEXTURE;}
	/**
	 * The static block above runs after the three register calls, because static initializers run
	 * in text order. Widening Mask there lets the TextureAttribute constructor reached from here
	 * accept these types.
	 */
	public RDFurTextureAttribute(long type, TextureDescriptor<Texture> textureDescription) {
		super(type, textureDescription);
	}
	public RDFurTextureAttribute(long type, Texture texture) {
		super(type, texture);
	}
	public RDFurTextureAttribute(RDFurTextureAttribute attribute) {
		super(attribute);
	}
	
	public static RDFurTextureAttribute flowMap(Texture texture){
		return new RDFurTextureAttribute(FLOWMAP_TEXTURE, texture);
	}
	
	public static RDFurTextureAttribute noiseTexture(Texture texture){
		return new RDFurTextureAttribute(NOISE_TEXTURE, texture);
	}
	
	public static RDFurTextureAttribute specTexture(Texture texture){
		return new RDFurTextureAttribute(SPEC_TEXTURE, texture);
	}

	@Override
	public Attribute copy () {
		// Returns the subclass, so a copy keeps its fur texture type.
		return new RDFurTextureAttribute(this);
	}
}
