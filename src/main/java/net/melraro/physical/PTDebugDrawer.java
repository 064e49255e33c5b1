/*
 * Draws physics debug lines, triangles, arrows and text with a ShapeRenderer, a SpriteBatch and a
 * BitmapFont that it either owns or borrows. setCamera or setViewport must run before drawing,
 * because they set up the shape renderer from the camera and drawText reads the camera. The owns
 * flags decide which of the three objects dispose releases.
 */
package net.melraro.physical;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * 
 * 类作用描述 debug draw定义的类
 * 
 */
public class PTDebugDrawer {
	public static final String TAG = "PTDebugDrawer";

	public SpriteBatch spriteBatch;
	public BitmapFont font;
	public Camera camera;
	public Viewport viewport;
	public ShapeRenderer shapeRenderer = new ShapeRenderer();
	/**
	 * Each flag turns false once the matching setter installs an outside object, so dispose and
	 * later setter calls leave caller-supplied objects alone.
	 */
	public boolean ownsShapeRenderer = true, ownsSpriteBatch = true, ownsFont = true;
	
	public int counter = 0;

	/**
	 * camera must be non-null because its f field is read at once. The renderer then gets the same
	 * u(ShapeType.Line) call that drawText repeats after printing text.
	 */
	public void setCamera(Camera camera) {
		this.camera = camera;

		shapeRenderer.Y0(camera.f);

		shapeRenderer.u(ShapeRenderer.ShapeType.Line);
	}

	public void setViewport(Viewport viewport) {
		this.viewport = viewport;
		setCamera(viewport.e());
	}

	public void dispose() {
		if (ownsShapeRenderer)
			shapeRenderer.dispose();
		if (ownsSpriteBatch && spriteBatch != null)
			spriteBatch.dispose();
		if (ownsFont && font != null)
			font.dispose();
	}

	// pos is projected to screen coordinates in place
	public void drawText(Vector3 pos, String text) {
		// The sprite batch and font are created on first use and count as owned, since their flags
		// start true. Text is drawn only when camera.l.e(pos) holds. The shape renderer's a() call
		// before the batch and its u(ShapeType.Line) call afterwards bracket the sprite batch
		// pass.
		if (spriteBatch == null)
			spriteBatch = new SpriteBatch();
		if (font == null)
			font = new BitmapFont();

		if (camera.l.e(pos)) {
			if (viewport != null)
				camera.g(pos, viewport.l(),
						viewport.m(), viewport.k(),
						viewport.j());
			else
				camera.f(pos);
			shapeRenderer.a();
			spriteBatch.begin();
			font.u(spriteBatch, text, pos.a, pos.b, 0, text.length(), 0.0f, 1, false);
			spriteBatch.a();
			shapeRenderer.u(ShapeRenderer.ShapeType.Line);
		}
	}
	
	public void drawArrow(Vector3 a, Vector3 b, float c, int ilgnoreZ, Vector3 col){
		shapeRenderer.l(col.a, col.b, col.c, 1);
		shapeRenderer.n1(a.a, a.b, a.c);
		shapeRenderer.m1(a, b.c(c).t(a));
	}

	public void drawLine(Vector3 from, Vector3 to, Vector3 col) {
		shapeRenderer.l(col.a, col.b, col.c, 1);

		shapeRenderer.m1(from, to);
	}

	/**
	 * Outlines the triangle as three segments, v0 to v1, v1 to v2 and v2 to v0, using the given
	 * alpha, whereas drawLine and drawArrow always pass alpha 1.
	 */
	public void drawTriangle(Vector3 v0, Vector3 v1, Vector3 v2, Vector3 col,
			float alpha) {
		shapeRenderer.l(col.a, col.b, col.c, alpha);

		shapeRenderer.m1(v0, v1);
		shapeRenderer.m1(v1, v2);
		shapeRenderer.m1(v2, v0);
	}

	public void setFont(BitmapFont font) {
		if (ownsFont && this.font != null)
			this.font.dispose();
		this.font = font;
		ownsFont = false;
	}

	/**
	 * The old renderer needs no null check because the field is created with the object, but it is
	 * disposed only while still owned.
	 */
	public void setShapeRenderer(ShapeRenderer shapeRenderer) {
		if (ownsShapeRenderer)
			this.shapeRenderer.dispose();
		this.shapeRenderer = shapeRenderer;
		ownsShapeRenderer = false;
	}

	public void setSpriteBatch(SpriteBatch spriteBatch) {
		if (ownsSpriteBatch && this.spriteBatch != null)
			this.spriteBatch.dispose();
		this.spriteBatch = spriteBatch;
		ownsSpriteBatch = false;
	}

	public void begin() {
		shapeRenderer.a();
	}

	public BitmapFont getFont() {
		return font;
	}

	public ShapeRenderer getShapeRenderer() {
		return shapeRenderer;
	}

	public SpriteBatch getSpriteBatch() {
		return spriteBatch;
	}
}
