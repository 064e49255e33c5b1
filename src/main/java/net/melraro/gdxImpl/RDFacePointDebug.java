/*
 * Collects a fixed subset of face-mesh vertices and hands them to a point shader to draw as dots.
 * init4 creates and configures the shader once, and update copies the mesh's raw point values plus
 * the x, y, z of each selected vertex into reusable arrays and pushes both to the shader. draw
 * renders whatever was last pushed, and release frees the shader so a later init4 builds a new
 * one. update fills the arrays even when no shader exists, but forwards them only after init4.
 */
package net.melraro.gdxImpl;

import com.alberen.shader.PointsShader;

import net.melraro.proto.FacemeshProto;
import net.melraro.proto.VectorProto;

public class RDFacePointDebug {
    public static final String      TAG              = "RDFacePointDebug";

    /**
     * Floats stored per selected vertex in pointData: x, y and z.
     */
    public final static int  COMPONENT_COUNT  = 3;
    // @off
    public static short[] FACE_POINT_INDICES = {
            61,146,91,181,84,17,314,405,321,375,291,185,40,39,37,
            0,267,269,270,409,78,95,88,178,87,14,317,402,318,324,
            308,191,80,81,82,13,312,311,310,415,76,77,90,180,85,
            16,315,404,320,307,306,184,74,73,72,11,302,303,304,408,
            62,96,89,179,86,15,316,403,319,325,292,183,42,41,38,
            12,268,271,272,407,33,7,163,144,145,153,154,155,133,246,
            161,160,159,158,157,173,263,249,390,373,374,380,381,382,362,
            466,388,387,386,385,384,398
    };
    //@on

    public float[] points;

    /**
     * Packed coordinates of the selected vertices, FACE_POINT_INDICES.length * COMPONENT_COUNT
     * floats, allocated on the first update that passes the vertex check and reused afterwards.
     */
    public float[] pointData;

    public PointsShader shader;

    public void release() {
        if (shader != null) {
            shader.release();
            shader = null;
        }
    }

    public int init4(float aspectRatio) {
        if (null == shader) {
            shader = new PointsShader();

            // The shader is sized for one point per table entry, matching the layout update writes
            // into pointData.
            shader.init(FACE_POINT_INDICES.length);

            shader.setPointSize(5.0f);

            shader.setPerspective(63, aspectRatio, 1.0f, 10000.0f);
        }

        return 0;
    }

    public int draw() {
        if (shader != null) {
            shader.draw();
        }

        return 0;
    }

    public int update(FacemeshProto.facemesh facemesh) {
        int NUM_FACE_POINTS = facemesh.getPointsCount();
        if (null == points) {
            points = new float[NUM_FACE_POINTS];
        }

        for (int i = 0; i < NUM_FACE_POINTS; ++i) {
            points[i] = facemesh.getPoints(i);
        }

        int nVertexFlag = facemesh.getVerticesCount();

        // Meshes with fewer vertices than the table has entries are rejected with -1 before
        // pointData or the shader is touched, although points has already been refreshed above.
        if (FACE_POINT_INDICES.length > nVertexFlag) {
            return -1;
        }

        if (null == pointData) {
            pointData = new float[FACE_POINT_INDICES.length * COMPONENT_COUNT];
        }

        int nCount = 0;

        for (int i = 0, len = FACE_POINT_INDICES.length; i < len; ++i) {
            VectorProto.Vector vector = facemesh.getVertices(FACE_POINT_INDICES[i]);

            // Entry i lands at slots 3*i to 3*i+2; for example the third entry (vertex 91) fills
            // pointData[6], [7] and [8].
            pointData[nCount * COMPONENT_COUNT + 0] = vector.getX();
            pointData[nCount * COMPONENT_COUNT + 1] = vector.getY();
            pointData[nCount * COMPONENT_COUNT + 2] = vector.getZ();

            nCount++;
        }
        if (null != shader) {
            shader.update(points, pointData, COMPONENT_COUNT);
        }
        return 0;
    }
}
