/*
 * Builds RDFurShader instances from two fur GLSL files and gives each renderable a prefix that
 * depends on the platform and on which fur textures it carries. createConfig loads the sources,
 * the constructor passes that config to DefaultShaderProvider, and d pairs the stored config b
 * with the result of getShaderPrefix.
 */
package net.melraro.gdxImpl.fur;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.shaders.DefaultShader;
import com.badlogic.gdx.graphics.g3d.utils.DefaultShaderProvider;

public class RDFurShaderProvider extends DefaultShaderProvider {
	
	public static final String TAG = "RDFurShaderProvider";

	public static DefaultShader.Config createConfig() {
		DefaultShader.Config config = new DefaultShader.Config();
		config.a = Gdx.e.a("rendshaders/fur_shader_phy.vs.glsl").I();
		config.b = Gdx.e.a("rendshaders/fur_shader_phy.fs.glsl").I();
		return config;
	}
	
	public RDFurShaderProvider() {
		super(createConfig());
	}
	
	@Override
	public RDFurShader d(Renderable renderable) {
		String prefix = getShaderPrefix(renderable, b);
		return new RDFurShader(renderable, b, prefix);
	}
	
	public final String getShaderPrefix(Renderable renderable, DefaultShader.Config config) {
		String prefix = DefaultShader.x1(renderable, config);
		String glsl3 = null;
		// The version line is prepended because GLSL wants #version before anything else.
		// Application types other than Desktop and Android get no version line.
		if(useGlsl()){
			if(Gdx.a.getType() == Application.ApplicationType.Desktop){
				glsl3 = "#version 130\n#define GLSL3\n";
			}else if(Gdx.a.getType() == Application.ApplicationType.Android){
				glsl3 = "#version 300 es\n#define GLSL3\n";
			}
		}
		
		if(glsl3 != null) prefix = glsl3 + prefix;
		
		// For example, on Desktop with a flow map and no spec texture, the result is the version
		// line, then the DefaultShader.x1 prefix, then "#define FlowMapForceFlag\n".
		if(renderable.c.j(RDFurTextureAttribute.FLOWMAP_TEXTURE)){
			prefix += "#define FlowMapForceFlag\n";
		}
		
		if(renderable.c.j(RDFurTextureAttribute.SPEC_TEXTURE)){
			prefix += "#define FurSpecularTexFlag\n";
		}
		
		return prefix;
	}
	
	
	/**
	 * A subclass can return false to leave out the version line.
	 */
	public boolean useGlsl(){
		return true;
	}
	
	public static RDFurShaderProvider create() {
		return new RDFurShaderProvider();
	}
}
