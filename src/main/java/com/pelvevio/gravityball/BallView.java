/*
 * Runs a JBox2D physics world that moves the child views of a container. Each child, unless its
 * plain tag is -1, gets a dynamic body stored in its R.id.U0 tag, sized and placed from the view's
 * pixel bounds. draw steps the world once per call, copies each body's center and angle back to
 * its view, and invalidates the container so drawing repeats. setSize should run before the first
 * draw so the boundary ring gets the real size, and draw needs the world that createBodies
 * creates. Gravity changes and impulses act on every body found in the children's tags.
 */
package com.pelvevio.gravityball;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Random;

import org.jbox2d.callbacks.ContactImpulse;
import org.jbox2d.callbacks.ContactListener;
import org.jbox2d.collision.Manifold;
import org.jbox2d.collision.shapes.CircleShape;
import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.collision.shapes.Shape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;
import org.jbox2d.dynamics.contacts.Contact;

public class BallView {
    public ViewGroup container;
    public Context context;
    public Paint paint;
    public World physicsWorld;
    public int viewWidth, viewHeight;
    /**
     * These values are copied into each fixture when createBody runs, so changing them only
     * affects bodies created afterwards.
     */
    public float restitution = 0.7f, density = 0.2f, friction = 0.5f;
    public boolean simulating = true;
    /**
     * Both counts and timeStep are passed to World.step on each draw; one sixtieth of a second per
     * step matches real time only at about 60 draws per second.
     */
    public int velocityIterations = 3,positionIterations = 10;
    public float timeStep = 0.01666666666f;
    /**
     * Pixels per meter: a 100 px wide view becomes a body 2 m wide, and a body at 3 m maps back to
     * 150 px.
     */
    public int scale = 50;
    /**
     * Holds the last canvas passed to draw.
     */
    public Canvas canvas;
    //碰撞监听
    public SimpleContactListener contactListener;
    /**
     * The paint is transparent, so the boundary shapes drawn with it are not visible; only the
     * physics walls built alongside them take effect.
     */
    public BallView(Context context,ViewGroup container) {
        this.context = context;
        this.container = container;
        random = new Random();
        paint = new Paint();
        paint.setColor(Color.TRANSPARENT);
        paint.setStrokeWidth(4);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    /**
     * 边界是否已创建
     */
    public boolean wallsCreated = false;

    /**
     * Builds one dynamic body centered on the view's current pixel center converted to meters,
     * adds a circle or box fixture, and stores the body in the view's R.id.U0 tag, where draw and
     * the impulse methods look it up. Does nothing when world is null.
     */
    public final void createBody(World world, View view) {

        if(world == null){
            return;
        }

        //声明钢体定义
        BodyDef bd = new BodyDef();
        bd.type = BodyType.DYNAMIC;
        //将钢体定位在view的中心位置
        bd.position.set(
                toMeters(view.getX() + view.getWidth() / 2),
                toMeters(view.getY() + view.getHeight() / 2)
        );

        //先声明形状
        Shape shape = null;
        // Only a Boolean true under R.id.circle_tag gives a circle shape; any other tag value gives a
        // box shape. A non-Boolean tag throws ClassCastException on the cast.
        Object tag = view.getTag(R.id.circle_tag);
        boolean isCircle = tag != null && (boolean) tag;
        if (isCircle) {
            //创建圆形钢体
            shape = createCircleShape(view);
        } else {
            PolygonShape box = new PolygonShape();
            // setAsBox takes half extents, so a 100×60 px view gives half sizes 1 m and 0.6 m; the
            // int division drops the odd pixel of an odd width.
            box.setAsBox(toMeters(view.getWidth() / 2), toMeters(view.getHeight() / 2));
            shape = box;
        }

        //夹具设置
        FixtureDef fd = new FixtureDef();
        //加入上面创建的形状
        fd.shape = shape;
        //密度
        fd.density = density;
        //摩擦
        fd.friction = friction;
        //恢复系数
        fd.restitution = restitution;
        //钢体加入世界
        Body body = world.createBody(bd);
        // The fixture is added first so the body has a mass from density and area; the impulse
        // below changes velocity by impulse divided by that mass.
        body.createFixture(fd);
        //将钢体标记放进view的tag内
        view.setTag(R.id.U0, body);
        //加入随机初始的运动方向
        body.setLinearVelocity(new Vec2(
                random.nextFloat(),
                random.nextFloat()
        ));
        //施加初始冲量
        body.applyLinearImpulse(new Vec2(0,10),body.getWorldCenter());

    }

    /**
     * Only the width sets the radius and the height is ignored; an 80 px wide view gets a 0.8 m
     * radius.
     */
    public final Shape createCircleShape(View view) {
        Shape shape = new CircleShape();
        float radius = toMeters((view.getWidth() / 2));
        //设置圆形半径
        shape.setRadius(radius);
        return shape;
    }

    public final Random random;

    public float toPixels(float x) {
        return x * scale;
    }

    public float toMeters(float x) {
        return x / scale;
    }

    /**
     * Converts the body's radian angle for View.setRotation; 1.57 becomes 90.
     */
    public final float toDegrees(float angle) {
        return angle / (3.14f) * 180;
    }


    /**
     * On the first call, creates a world with zero gravity, so bodies stay still until setGravity
     * or an impulse moves them. Then walks the children and gives a body to each child that lacks
     * one, or to every child when isNewLayout is true.
     */
    public final void createBodies(boolean isNewLayout,Context context) {
        if (physicsWorld == null) {
            //生成物理世界
            physicsWorld = new World(new Vec2(0, 0));
            //监听碰撞
            physicsWorld.setContactListener(new SimpleContactListener() {
                @Override
                public void beginContact(Contact contact) {
                    super.beginContact(contact);
                    // contactListener is read on each contact, so a listener set after the world
                    // exists still gets events; only beginContact is forwarded.
                    if (contactListener != null) {
                        contactListener.beginContact(contact);
                    }
                }
            });
        }

        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = container.getChildAt(i);
            // A child without a plain tag counts as 0 and is simulated; a plain tag that is not an
            // Integer throws ClassCastException on the cast.
            int isStatic = 0;
            if (view.getTag() != null) {
                isStatic = (int) view.getTag();
            }
            Body b = (Body) view.getTag(R.id.U0);
            // When isNewLayout is true, every non-excluded child gets a new body replacing the
            // one it already has.
            if (isStatic != -1 && (b == null || isNewLayout)) {
                if (b != null) {
                    // The old body is destroyed before a new one is made, so the world does not
                    // keep a body that no view tracks.
                    physicsWorld.destroyBody(b);
                }
                createBody(physicsWorld, view);
            }
        }
    }

    /**
     * Draws a circle of radius viewHeight/2 at the view center and, on the first call only, builds
     * a static ring of box fixtures as the wall. Because wallsCreated stays true, the ring keeps
     * the size seen at its first draw even if setSize changes later.
     */
    public final void drawCircleBoundary(Canvas canvas) {

        //只有圆形时的绘制模式
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, viewHeight / 2, paint);
        //判断边界是否已经绘制
        if (wallsCreated) {
            return;
        }

        //声明钢体定义
        BodyDef bd = new BodyDef();
        bd.type = BodyType.STATIC;
        // The segment points lie between 0 and 2·radius on each axis, so this x offset centers the
        // ring; width 1000 and height 600 give 500 − 300 = 200 px, which is 4 m.
        bd.position.set(toMeters(viewWidth / 2 - viewHeight / 2), 0);
        //在世界中创建钢体
        Body wall = physicsWorld.createBody(bd);
        //声明边界的夹具属性
        FixtureDef fixtureDef = new FixtureDef();
        // Box2D uses the larger restitution of two touching fixtures, so every bounce off this
        // wall uses 1.0 whatever the body's own value.
        fixtureDef.restitution = 1.0f;
        fixtureDef.density = 0.3f;
        fixtureDef.friction = 0.5f;

        //创建圆边
        ArrayList<float[]> area = buildCircleSegments(36, Double.valueOf(viewHeight / 2).intValue());
        for (int i = 0; i < area.size(); i++) {
            float handleX = area.get(i)[0];
            float handleY = area.get(i)[1];
            float width = area.get(i)[2];
            float a = area.get(i)[3];
            PolygonShape shed = new PolygonShape();

            // A box with half-width 0 and half-height C, rotated by the point's angle, has its
            // long axis tangent to the circle and spans one full chord; with radius 300 and 36
            // sides that is about 52 px.
            shed.setAsBox(0, toMeters(width), new Vec2(toMeters(handleX), toMeters(handleY)), a);
            fixtureDef.shape = shed;

            //加入夹具
            wall.createFixture(fixtureDef);
        }
        wallsCreated = true;
    }

    /**
     * Draws a rectangle and, on the first call only, builds four static wall bodies around a width
     * by height area: top and bottom share one box shape, left and right share another with the
     * sides swapped.
     */
    public final void drawRectBoundary(Canvas canvas) {
        //向画布绘制一个矩形
        int width = viewWidth;
        int height = viewHeight;
        canvas.drawRect(new Rect(10,10,width,height), paint);

        //判断边界是否已经绘制
        if (wallsCreated) {
            return;
        }
        //声明钢体定义
        BodyDef bd = new BodyDef();
        bd.type = BodyType.STATIC;
        float w = toMeters(width);
        float h = toMeters(height);
        //将米与像素转换
        float s = toMeters(scale);
        //声明一个形状
        PolygonShape shape = new PolygonShape();
        //通过SetAsBox创建一个矩形
        shape.setAsBox(w, s);//方块的宽高(米为单位)
        //声明夹具
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.restitution = 1.0f;
        fixtureDef.density = 0.4f;
        fixtureDef.friction = 0.3f;
        //现在放了四个钢体，先将位置放到正上方，再正下方，再左，再右
        bd.position.set(0, -s);
        Body wall = physicsWorld.createBody(bd);
        //加入夹具
        wall.createFixture(fixtureDef);
        //下边
        bd.position.set(0, h + s);
        wall = physicsWorld.createBody(bd);
        //加入夹具
        wall.createFixture(fixtureDef);

        //在第二个形状中，我们是一个宽与高互换的形状，位置也变一下
        shape = new PolygonShape();
        shape.setAsBox(s, h);
        // With restitution combined as the larger value, a default body at 0.7 bounces at 1.0 off
        // the top and bottom but at 0.7 off the sides.
        fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.restitution = 0.5f;
        fixtureDef.density = 0.3f;
        fixtureDef.friction = 0.5f;
        //夹具按上面定义加到钢体中
        bd.position.set(-s, h);
        wall = physicsWorld.createBody(bd);
        wall.createFixture(fixtureDef);
        //在右边
        bd.position.set(w + s, 0);
        wall = physicsWorld.createBody(bd);
        wall.createFixture(fixtureDef);
        wallsCreated = true;
    }

    public void enableSimulation() {
        setSimulationEnabled(true);
    }

    public void disableSimulation() {
        setSimulationEnabled(false);
    }

    /**
     * With simulating false, draw still draws the boundary but skips stepping, so views freeze
     * while bodies keep their velocities.
     */
    public final void setSimulationEnabled(boolean enable) {
        simulating = enable;
    }

    /**
     * PoolBallView calls this on each layout pass with the layout's changed flag.
     */
    public void refreshBodies(boolean isNewLayout) {
        createBodies(isNewLayout,context);
    }

    public void draw(Canvas canvas) {

        this.canvas = canvas;

        //显示圆形边框
        if (physicsWorld != null) {
            //显示圆形边界
            drawCircleBoundary(canvas);
        }

        if (!simulating) {
            return;
        }

        //推进物理世界一个时间步
        physicsWorld.step(timeStep, velocityIterations, positionIterations);

        int count = container.getChildCount ();

        for (int i = 0; i < count; i++) {
            View view = container.getChildAt (i);
            Body b = (Body)view.getTag (R.id.U0);
            if (b != null) {

                //转换钢体坐标到图像坐标
                view.setX(toPixels(b.getWorldCenter().x) - view.getWidth() / 2);
                view.setY(toPixels(b.getWorldCenter().y) - view.getHeight() / 2);
                float a = b.getAngle () % 360;
                // Views rotate about their center by default, which matches the body turning about
                // its center.
                view.setRotation (toDegrees (a));
            }
        }

        // The invalidate leads to another onDraw, which steps the world again and keeps the
        // animation running.
        container.invalidate ();
    }

    /**
     * Previous gravity components, used to detect large changes.
     */
    public float lastX = 0, lastY = 0;
    /**
     * Sets world gravity, where +y is screen-down after toPixels. When either component moved by
     * more than 10 since the last call, every body also gets an impulse equal to the new gravity;
     * going from (0,0) to (0,12) pushes each body by (0,12). lastX and lastY update on every call,
     * even without a world.
     */
    public void setGravity(float x, float y) {
        if (physicsWorld != null) {
            physicsWorld.setGravity(new Vec2 (x, y));
        }

        //重力变化较大时施加冲量
        if (Math.abs(x - lastX) > 10 || (Math.abs(y - lastY) > 10)) {

            try{
                int count = container.getChildCount();
                for (int i = 0; i < count; i++) {

                    //按重力方向给钢体施加冲量
                    Vec2 linear = new Vec2(x, y);
                    //获得view的钢体
                    Body b = (Body) container.getChildAt(i).getTag(R.id.U0);
                    if (b != null) {
                        b.applyLinearImpulse(linear, b.getWorldCenter());
                    }
                }
            } catch (Exception e) {

            }

        }
        lastX = x;
        lastY = y;
    }

    public void setSize(int width, int height) {
        //宽高各减2作修正
        viewWidth = width - 2;
        viewHeight = height - 2;
    }

    /**
     * Lists sides+1 points on a circle of the given radius whose top point is (centerPointX,
     * centerPointY); index 0 and index sides are both that top point. For sides 4 and radius 10 at
     * (0,0): (0,0), (−10,10), (0,20), (10,10), (0,0).
     */
    public ArrayList<float[]> buildPolygonPoints(int sides, float centerPointX, float centerPointY, int radius) {

        float x1, y1;

        ArrayList<float[]> area = new ArrayList<float[]>();

        double line = 2 * Math.PI / sides;
        for (int i = 0; i < sides + 1; i++) {
            if (i > 0) {
                x1 = Double.valueOf(centerPointX - (Math.sin(line * i) * radius)).floatValue();
                y1 = Double.valueOf((centerPointY + radius) - (Math.cos(line * i) * radius)).floatValue();
            } else {
                x1 = centerPointX;
                y1 = centerPointY;
            }
            float[] handle = new float[2];
            handle[0] = x1;
            handle[1] = y1;
            area.add(handle);
        }
        return area;
    }

    //参数2：半径大小
    public ArrayList<float[]> buildCircleSegments(int sides, int radius) {
        //根据定点以及定点中心距离求连接长度C
        double k = (Math.PI) / sides;
        // C is half the chord between neighbouring points; with radius 300 and 36 sides,
        // sin(5°)·300 ≈ 26.1.
        float C = Double.valueOf(radius*Math.sin(k)).floatValue();
        //创建弧存储容器
        ArrayList<float[]> area = new ArrayList<float[]>();
        double p = Math.PI * 2 / sides;
        // Produces sides+1 entries of {x, y, C, angle} on a circle centered at (radius, radius),
        // starting at the rightmost point (600, 300) for radius 300; the last entry repeats the
        // first at angle 2π.
        for (int i = 0; i < sides + 1; i++) {
            double angle = p * i;
            float x = Double.valueOf(radius * Math.cos(angle)).floatValue();
            float y = Double.valueOf(radius * Math.sin(angle)).floatValue();
            float[] handle = new float[4];
            //定义定点横纵坐标
            handle[0] = x + radius;
            handle[1] = y + radius;
            //记录边长
            handle[2] = C;
            handle[3] = Double.valueOf(angle).floatValue();
            area.add(handle);
        }

        return area;
    }

    /**
     * Gives each body an impulse with x from 0 to 999 and y taken from the whole int range, so y
     * can be very large and of either sign.
     */
    public void applyRandomImpulses() {
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            Vec2 linear = new Vec2(random.nextInt(1000), random.nextInt());
            Body b = (Body) container.getChildAt(i).getTag(R.id.U0);
            if (b != null) {
                b.applyLinearImpulse(linear, b.getWorldCenter());
                Log.e("btn", "有脉冲");
            } else {
                Log.e("btn", "body == null");
            }
        }
    }

    /**
     * Scales the input by 50, so (0.2, −1) becomes (10, −50); children without a body are skipped.
     */
    public void applyImpulse(float x, float y) {
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            Vec2 linear = new Vec2(x * 50, y * 50);
            Body b = (Body) container.getChildAt(i).getTag(R.id.U0);
            if (b != null) {
                b.applyLinearImpulse(linear, b.getWorldCenter());
            }
        }
    }

    public void setContactListener(SimpleContactListener contactListener) {
        this.contactListener = contactListener;
    }

    /**
     * 碰撞监听类
     */
    public static class SimpleContactListener implements ContactListener {
        /**
         * All four callbacks are empty, so subclasses override only what they need; the world
         * listener from createBodies calls super.beginContact before forwarding.
         */
        @Override
        public void beginContact(Contact contact) {

        }

        @Override
        public void endContact(Contact contact) {

        }

        @Override
        public void preSolve(Contact contact, Manifold manifold) {

        }

        @Override
        public void postSolve(Contact contact, ContactImpulse contactImpulse) {

        }
    }
}
