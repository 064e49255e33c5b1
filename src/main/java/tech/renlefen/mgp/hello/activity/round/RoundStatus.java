/*
 * Defines an object that holds a uniform radius and four corner radii, plus an eight-float
 * per-corner array, and fillRadius to rebuild that array from the stored values.
 */
package tech.renlefen.mgp.hello.activity.round;

public interface RoundStatus {

    void setBottomLeftRadius(float bottomLeftRadius);
    void setBottomRightRadius(float bottomRightRadius);
    void setRadius(float radius);
    void setTopLeftRadius(float topLeftRadius);
    void setTopRightRadius(float topRightRadius);
    float getBottomLeftRadius();
    float getBottomRightRadius();
    float getRadius();
    float[] getRadiusList();
    float getTopLeftRadius();
    float getTopRightRadius();
    void fillRadius();
}
