/*
 * Limits an incoming rotation before it reaches the free-rotate bones. apply passes the value to
 * current.P and reads an angle and a vector from current.o. When the vector's a component
 * outweighs its b component or reaches AXIS_X_THRESHOLD, an angle beyond MAX_ANGLE leads to
 * fModify.Q being called with that vector and a signed MAX_ANGLE.
 */
package net.melraro.gdxImpl.express;

import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;
import com.nativecore.utils.LogDebug;

public class RDFUConstraint {
    public static final String TAG = "RDFUConstraint";
    public Quaternion current = new Quaternion();
    public static final float MAX_ANGLE = 3.0f;
    public static final float AXIS_X_THRESHOLD = 0.5f;

    public RDFUConstraint() {
    }

    public void apply(Quaternion fModify) {
        current.P(fModify);

        Vector3 vecAxis = new Vector3();

        float angle2 = current.o(vecAxis);

        // The branch is taken if |a| > |b|, or if |a| >= 0.5 even when b is larger; a = 0.6 with b
        // = 0.7 still qualifies.
        if (Math.abs(vecAxis.a) > Math.abs(vecAxis.b) || Math.abs(vecAxis.a) >= AXIS_X_THRESHOLD) {
            LogDebug.i(TAG, " angle2 modify " + angle2 + " xyz " + vecAxis.a + " " + vecAxis.b + " " + vecAxis.c);
            // 角度超出范围时限制到最大角度
            if (Math.abs(angle2) > MAX_ANGLE) {
                float iCheck = angle2 < 0 ? -MAX_ANGLE : MAX_ANGLE;
                fModify.Q(vecAxis, iCheck);
            }
        }
        else {
            LogDebug.i(TAG, " angle2  " + angle2 + " xyz " + vecAxis.a + " " + vecAxis.b + " " + vecAxis.c);
        }
    }
}
