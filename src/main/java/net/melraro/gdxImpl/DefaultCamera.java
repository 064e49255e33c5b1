/*
 * Builds a libGDX PerspectiveCamera with a 63 degree field of view, pulled back along z by a
 * distance derived from the viewport height.
 */
package net.melraro.gdxImpl;

import com.badlogic.gdx.graphics.PerspectiveCamera;

/**
 * Default perspective camera.
 */
public class DefaultCamera 
{
    public static final String TAG = "DefaultCamera";

    public PerspectiveCamera camera = null;

    public static final float NEAR_PLANE = 5.f;
    public static final float FAR_PLANE = 10000.f;
    public static final float FIELD_OF_VIEW = 63.0f;
    
	public DefaultCamera(int width, int height)
	{
        camera = createCamera(width, height);
	}
	
	public PerspectiveCamera getCamera() {
		return camera;
	}
	
    public final PerspectiveCamera createCamera(int width, int height) 
    {
		PerspectiveCamera cam = new PerspectiveCamera(FIELD_OF_VIEW, width, height);

		// Half of the 63 degree field of view, in radians.
		final float calculatedFOV = (float) Math.toRadians(FIELD_OF_VIEW * .5f);
		// This is the distance at which the half-angle spans half the height. For height 1080:
		// tan(31.5°) ≈ 0.6128, so 540 / 0.6128 ≈ 881.2.
		final float calculatedZ = height * .5f / (float) Math.tan(calculatedFOV);
		cam.a.P0(0, 0, calculatedZ);
		cam.c(0, 0, 0);
		cam.h = NEAR_PLANE;
		cam.i = FAR_PLANE;
		cam.r();
        
		return cam;
    }
}
