/*
 * Stores a uniform radius and four corner radii and keeps an eight-float array of per-corner (x,
 * y) values in step with them. The uniform setter overwrites all eight slots, while each corner
 * setter writes its own two slots only for values of zero or more. The nested builder yields an
 * instance whose array is still all zeros, so fillRadius must run before the array is read.
 * fillRadius also resyncs the array after direct writes to the public fields.
 */
package tech.renlefen.mgp.hello.activity.round;

import java.util.Arrays;

public class RoundStatusImpl implements RoundStatus {

    public float radius;
    public float topLeftRadius;
    public float topRightRadius;
    public float bottomLeftRadius;
    public float bottomRightRadius;
    // Corner radii as (x, y) pairs: top-left, top-right, bottom-right, bottom-left
    public float[] radiusList = new float[8];

    @java.lang.Override
    public void setBottomLeftRadius(float bottomLeftRadius) {
        this.bottomLeftRadius = bottomLeftRadius;

        // A negative value is kept in the field but leaves the slots as they were, so they keep
        // what setRadius or an earlier call wrote.
        if (bottomLeftRadius >= 0) {
            Arrays.fill(this.radiusList, 6, 8, bottomLeftRadius);
        }
    }

    @java.lang.Override
    public void setBottomRightRadius(float bottomRightRadius) {
        this.bottomRightRadius = bottomRightRadius;

        if (bottomRightRadius >= 0) {
            Arrays.fill(this.radiusList, 4, 6, bottomRightRadius);
        }
    }

    @java.lang.Override
    public void setRadius(float radius) {
        this.radius = radius;

        // There is no sign check here, unlike in the corner setters, so a negative radius lands in
        // all eight slots.
        Arrays.fill(this.radiusList, radius);
    }

    @java.lang.Override
    public void setTopLeftRadius(float topLeftRadius) {
        this.topLeftRadius = topLeftRadius;

        // Example: after setRadius(10), setTopLeftRadius(-1) leaves slots 0 and 1 at 10.
        if (topLeftRadius >= 0) {
            Arrays.fill(this.radiusList, 0, 2, topLeftRadius);
        }
    }

    @java.lang.Override
    public void setTopRightRadius(float topRightRadius) {
        this.topRightRadius = topRightRadius;

        if (topRightRadius >= 0) {
            Arrays.fill(this.radiusList, 2, 4, topRightRadius);
        }
    }

    @java.lang.Override
    public float getBottomLeftRadius() {
        return this.bottomLeftRadius;
    }

    @java.lang.Override
    public float getBottomRightRadius() {
        return this.bottomRightRadius;
    }

    @java.lang.Override
    public float getRadius() {
        return this.radius;
    }

    @java.lang.Override
    public float[] getRadiusList() {
        // Returns the live array rather than a copy, so writes by the caller change this object
        // until the next setter or fillRadius overwrites them.
        return this.radiusList;
    }

    @java.lang.Override
    public float getTopLeftRadius() {
        return this.topLeftRadius;
    }

    @java.lang.Override
    public float getTopRightRadius() {
        return this.topRightRadius;
    }

    @java.lang.Override
    public void fillRadius() {
        // The uniform radius goes first so the corner calls after it can replace their pairs; any
        // corner value of zero or more wins over radius.
        this.setRadius(this.radius);
        this.setTopLeftRadius(this.topLeftRadius);
        this.setTopRightRadius(this.topRightRadius);
        this.setBottomRightRadius(this.bottomRightRadius);
        this.setBottomLeftRadius(this.bottomLeftRadius);

    }


    public static final class RoundStatusBuilder {
        public float radius;
        public float topLeftRadius;
        public float topRightRadius;
        public float bottomLeftRadius;
        public float bottomRightRadius;

        public RoundStatusBuilder() {
        }

        public RoundStatusBuilder withBottomLeftRadius(float bottomLeftRadius) {
            this.bottomLeftRadius = bottomLeftRadius;
            return this;
        }

        public RoundStatusBuilder withBottomRightRadius(float bottomRightRadius) {
            this.bottomRightRadius = bottomRightRadius;
            return this;
        }

        public RoundStatusBuilder withRadius(float radius) {
            this.radius = radius;
            return this;
        }

        public RoundStatusBuilder withTopLeftRadius(float topLeftRadius) {
            this.topLeftRadius = topLeftRadius;
            return this;
        }

        public RoundStatusBuilder withTopRightRadius(float topRightRadius) {
            this.topRightRadius = topRightRadius;
            return this;
        }

        // Only copies the values; radiusList is filled by fillRadius()
        public RoundStatusImpl build() {
            // Each built instance gets its own new array.
            RoundStatusImpl impl = new RoundStatusImpl();
            impl.radius = this.radius;
            impl.bottomRightRadius = this.bottomRightRadius;
            impl.topLeftRadius = this.topLeftRadius;
            impl.topRightRadius = this.topRightRadius;
            impl.bottomLeftRadius = this.bottomLeftRadius;
            return impl;
        }
    }
}
