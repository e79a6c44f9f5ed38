/*
 * Draws one dot per page in a row, spread evenly between the left and right padding, with the
 * current page larger and darker. Callers set the count, current page and padding with
 * setPageState, and the next draw uses them; measuring and layout are left to View.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class PageIndicatorView extends View {

    private int pageCount;
    private int currentPage;

    private float largeRadius;
    private float smallRadius;

    private int inactiveColor = 0xff9a9a9a;
    private int activeColor = 0xff414141;

    private Paint paint = new Paint();
    private int padding;


    public PageIndicatorView(Context context) {
        super(context);
        // Radii are in dp: at density 2 the small radius is about 1.78 px and the large one about
        // 2.67 px.
        float density = context.getResources().getDisplayMetrics().density;
        smallRadius = 0.889f * density;
        largeRadius = 1.334f * density;
    }


    public void setPageState(int pageCount, int currentPage, int padding) {
        this.pageCount = pageCount;
        this.currentPage = currentPage;
        this.padding = padding;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float paddedWidth = this.getMeasuredWidth() - (this.padding * 2);
        // Example: width 100, padding 10 and 5 pages give 80 / 4 = 20, so centres at 10, 30, 50,
        // 70 and 90. One page gets 0 and sits at the padding, and zero pages draw nothing.
        float separator = this.pageCount > 1 ? paddedWidth / (this.pageCount-1) : 0;
        float y = 1 + this.largeRadius;

        for (int i=0; i < this.pageCount; i++) {
            float radius = i == this.currentPage ? this.largeRadius : this.smallRadius;
            float cx = this.padding + (i * separator);
            // Clamping keeps a dot whole inside the view when the padding is smaller than its
            // radius.
            if (cx - radius < 0) {
                cx = radius;
            } else if (cx + radius > this.getMeasuredWidth()) {
                cx = this.getMeasuredWidth() - radius;
            }
            this.paint.setColor(i == this.currentPage
                    ? this.activeColor : this.inactiveColor);
            canvas.drawCircle(cx, y, radius, paint);
        }
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


}
