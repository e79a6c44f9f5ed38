/*
 * Snake effect. buildSnakePaths fills a static table, shared by all instances and rebuilt when the
 * grid size changes, that holds for each cell a run of (dx, dy) steps: first to a side wall, then
 * zigzagging toward row 0. drawPage turns the scroll percent into whole steps along the item's
 * path plus a fraction of the step in progress, then translates the item by that many cells. Items
 * that leave the grid are skipped. applyTransformation only slides the page.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PaintFlagsDrawFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

import java.lang.reflect.Array;

final class SnakeTransformer extends PageTransformer {
    private static int[][][][] snakePaths;

    SnakeTransformer() {
        super(7, "pref_key_transformation_snake", com.calmetor.launcher.R.string.bg);
    }

    // per cell, the sequence of (dx, dy) steps along the snake path
    private static int[][][][] buildSnakePaths(int xCount, int yCount) {
        // Reuses the table when its first two dimensions already match xCount and yCount.
        if (snakePaths == null || snakePaths.length != xCount || snakePaths[0].length != yCount) {
            // Each cell gets xCount * yCount + xCount + 1 steps, 25 for a 4x5 grid, so the reads
            // at steps + xCount in drawPage stay in bounds for steps up to xCount * yCount.
            int[] dimens = {xCount, yCount, xCount * yCount + xCount + 1, 2};
            snakePaths = (int[][][][]) Array.newInstance(int.class, dimens);

            for (int row = 0; row < yCount; row++) {
                for (int col = 0; col < xCount; col++) {
                    // Even rows first step right to the last column and odd rows step left to
                    // column 0: on a 4-wide grid, column 1 takes 2 right steps on an even row and
                    // 1 left step on an odd one.
                    int snakeIndex;

                    //move until first wall is hit (right or left)
                    if (row % 2 == 0) {
                        // move right
                        for (snakeIndex = 0; snakeIndex < xCount - 1 - col; snakeIndex++) {
                            snakePaths[col][row][snakeIndex][0] = 1;
                            snakePaths[col][row][snakeIndex][1] = 0;
                        }
                    } else {
                        //move left
                        for (snakeIndex = 0; snakeIndex < col; snakeIndex++) {
                            snakePaths[col][row][snakeIndex][0] = -1;
                            snakePaths[col][row][snakeIndex][1] = 0;
                        }
                    }

                    // then move back and forth up the screen until it finishes
                    // move up every time path hits wall
                    for (int step = 0; step < snakePaths[col][row].length - snakeIndex; step++) {
                        // check every time snake hits wall and moves up
                        if (step % xCount == 0) {
                            // Step 0 and every xCount-th step after it move one row toward row 0;
                            // the rest run horizontally and flip direction each row. From an even
                            // row on a 4-wide grid: step 0 up, 1 to 3 left, 4 up, 5 to 7 right.
                            snakePaths[col][row][snakeIndex + step][0] = 0;
                            snakePaths[col][row][snakeIndex + step][1] = -1;
                        } else {
                            if (row % 2 == 0) {
                                snakePaths[col][row][snakeIndex + step][0] = (step / (xCount) % 2 == 0) ? -1 : 1;
                            } else {
                                snakePaths[col][row][snakeIndex + step][0] = (step / (xCount) % 2 == 0) ? 1 : -1;
                            }
                            snakePaths[col][row][snakeIndex + step][1] = 0;
                        }
                    }
                }
            }
        }
        return snakePaths;
    }

    @Override
    public Boolean drawPage(ViewGroup parent, Canvas canvas, View child, long drawingTime,
                            PageDrawer pageDrawer, float percent, int scrollOffset, float currentScroll, int currentScreen, boolean snapScrollX) {
        BaseItem2 lp = (BaseItem2) child.getTag();

        // Returns null, not Boolean.FALSE, for an empty parent and, below, for a cell outside the
        // grid.
        if (parent.getChildCount() == 0) return null;

        int indexX = lp.cellX;
        int indexY = lp.cellY;

        int xCount = ((CellLayout2) parent).getCountX();
        int yCount = ((CellLayout2) parent).getCountY();

        if (indexX < 0 || indexX >= xCount ||
                indexY < 0 || indexY >= yCount) return null;

        float alpha = 1.0f;

        EffectRegistry.matrix.reset();
        Matrix m = EffectRegistry.matrix;

        int childrenCount = xCount * yCount;

        // These boundary values serve as the pixel length of one vertical step and one horizontal
        // step.
        int stepY = ((CellLayout2) parent).getBottomBoundary();
        int stepX = ((CellLayout2) parent).getRightBoundary();

        boolean reverse = false;

        // cell offsets walked along the path
        int x = 0;
        int y = 0;

        float p = percent;

        // Positive scroll starts yCount rows down and walks the rest of the path: percent 0.25
        // becomes p = -0.75.
        if (p > 0) {
            y = yCount;
            p -= 1.0f;
            reverse = true;
        }

        int[][] snakePath = buildSnakePaths(xCount, yCount)[indexX][indexY];

        // calculate offset based on our current page
        int steps = (int) (Math.abs(p) * childrenCount);

        for (int i = 0; i < steps; i++) {
            x += snakePath[i][0];
            y += snakePath[i][1];
        }

        // reverse scroll with an odd row count also walks the next row of the path
        if (reverse && yCount % 2 == 1) {
            for (int offset = 0; offset < xCount; offset++) {
                x += snakePath[steps + offset][0];
            }
        }

        // These give the cell's position along the zigzag counted from the row with the largest
        // index, with the column flipped on odd rows. When that position plus 1 plus steps equals
        // the cell count, the direction is set here rather than read from the table.
        int alternativeX = indexX;
        int alternativeY = (yCount - 1 - indexY) * (xCount);

        if (indexY % 2 != 0) {
            alternativeX = xCount - 1 - indexX;
        }

        // direction of the step currently in progress
        int dirX;
        int dirY;
        if (alternativeY + alternativeX + 1 + steps == childrenCount) {
            if (!reverse) {
                dirX = 1;
                dirY = 0;
            } else {
                if (yCount % 2 == 0) {
                    x++;
                } else x--;

                y--;

                dirX = (yCount % 2 == 0) ? -1 : 1;
                dirY = 0;
            }
        } else {
            // In reverse with an odd row count, the direction is read xCount steps further on,
            // matching the extra row walked above.
            dirX = reverse && yCount % 2 == 1 ? snakePath[steps + xCount][0] : snakePath[steps][0];
            dirY = snakePath[steps][1];
        }

        // An item whose row leaves the grid is not drawn, and FALSE is returned.
        if (indexY + y >= yCount || indexY + y < 0) {
            alpha = 0.0f;
        }

        if (alpha == 0) return Boolean.FALSE;

        // Whole steps move x and y cells, and the fraction moves along (dirX, dirY): stepX 200, x
        // 2, dirX 1 and fraction 0.6 give 0.6 * 200 + 2 * 200 = 520 pixels.
        m.postTranslate(dirX * stepX * (Math.abs(p) * childrenCount - steps) + x * stepX,
                dirY * stepY * (Math.abs(p) * childrenCount - steps) + y * stepY);

        PaintFlagsDrawFilter pfd = usesDrawFilter() ? EffectRegistry.drawFilter : null;
        return drawWithMatrix(canvas, child, drawingTime, pfd, m, alpha, pageDrawer);
    }

    @Override
    public boolean usesCanvasDraw() {
        return false;
    }

    @Override
    public boolean applyTransformation(ViewGroup parent, View child, Transformation t,
                                       float percentage, int scrollOffset, int scrollXMode, boolean snapScrollX) {
        int width = child.getMeasuredWidth();
        int height = child.getMeasuredHeight();
        Matrix m = t.getMatrix();

        // Slides the page by scrollOffset plus its own size times percentage along the scroll
        // axis: width 1080 at -0.5 gives scrollOffset - 540.
        if (snapScrollX) {
            m.postTranslate(scrollOffset + width * percentage, 0);
        } else m.postTranslate(0, scrollOffset + height * percentage);

        t.setTransformationType(Transformation.TYPE_MATRIX);
        return true;
    }


    @Override
    public boolean drawsOnTop() {
        return true;
    }

    @Override
    public boolean isStacked() {
        return false;
    }

    /**
     * False, so drawPage passes a null filter to drawWithMatrix.
     */
    public boolean usesDrawFilter() {
        return false;
    }
}
