// Stand-in for the native GL render-graph core (com.bribenor, not served): a source fed through a
// SurfaceTexture. Nothing beyond SourceBaseSurface is called.
package com.bribenor;

public class SurfaceTextureBaseSurface extends SourceBaseSurface {
}
