// Stand-in for the FriendCircle sample's baseuilib (not served): a row of dots, one per page,
// the current one opaque; hidden for a single page.
package razerdp.github.com.baseuilib.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class DotIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private int current;

    public DotIndicator(Context context) {
        super(context);
    }

    public DotIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(Context context, int count) {
        this.count = count;
        this.current = 0;
        setVisibility(count > 1 ? VISIBLE : GONE);
        invalidate();
    }

    public void setCurrentSelection(int selection) {
        if (selection >= 0 && selection < count) {
            current = selection;
            invalidate();
        }
    }

    public int getCurrentSelection() {
        return current;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (count <= 1) {
            return;
        }
        float radius = 3 * getResources().getDisplayMetrics().density;
        float gap = radius * 3;
        float x = (getWidth() - (count - 1) * gap) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.WHITE : Color.argb(102, 255, 255, 255));
            canvas.drawCircle(x + i * gap, y, radius, paint);
        }
    }
}
