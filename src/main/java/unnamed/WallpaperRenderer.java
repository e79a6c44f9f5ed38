/*
 * Draws the wallpaper bitmap into a target area at reduced scale, with every size and offset
 * divided by suggesWScale. AnimFlags.drawWallpaperUnscaled chooses between two modes: one
 * stretches the bitmap into the target, the other draws it at its own size through drawFitted.
 * When the workspace has several screens, the horizontal offset follows the workspace scroll
 * through scaledClamp. srcRect and dstRect are shared by all calls.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.FloatMath;

import com.calmetor.launcher.Launcher;
import com.calmetor.launcher.main.ui.workspace.Workspace;

/**
 * 壁纸渲染工具类
 * <p>提供从原始壁纸Bitmap到自适应尺寸的渲染</p>
 */
public class WallpaperRenderer {

	/**
	 * Reused by every draw instead of being allocated per call; each path sets both before use.
	 */
	private static Rect srcRect = new Rect();
	private static Rect dstRect = new Rect();

	/**
	 * Maps a location in [0, localizedMax] onto [0, wallpaperSize], then floors and clamps it.
	 * Example: location 540, max 1080 and size 540 give 270.
	 */
	private static int scaledClamp(float location, float localizedMax, int wallpaperSize) {
		float off = 1.0f * location / localizedMax * wallpaperSize;
		int fileOff = (int) FloatMath.floor(off);
		if (fileOff < 0) {
			fileOff = 0;
		} else if (fileOff > wallpaperSize) {
			fileOff = wallpaperSize;
		}
		return fileOff;
	}

	/**
	 * 绘制到给定的Canvas
	 *
	 * @param wp
	 *            壁纸Bitmap
	 * @param c
	 *            Canvas
	 * @param ln
	 *            用以获取工作区布局信息的Launcher
	 * @param pixelsWidth
	 *            目标宽度，单位像素
	 * @param pixelsHeight
	 *            目标高度，单位像素
	 * @param pixOffx
	 *            绘制位置x，以像素为单位
	 * @param pixOffy
	 *            绘制位置y，以像素为单位
	 * @param p
	 *            Paint
	 * @param suggesWScale
	 *            像素值的缩小倍数
	 */
	public static void drawWallpaper(Bitmap wp, Canvas c, Launcher ln, int pixelsWidth, int pixelsHeight, int pixOffx, int pixOffy, Paint p, int suggesWScale) {
		final Workspace ws = ln.getWorkspaceView();
		// Integer division, so a suggesWScale of 0 throws; for example 1080 / 2 gives 540.
		int wscale = pixelsWidth / suggesWScale;
		int hscale = pixelsHeight / suggesWScale;
		int offx = pixOffx / suggesWScale;
		int offy = pixOffy / suggesWScale;
		if (!AnimFlags.drawWallpaperUnscaled) {
			if (!ws.hasMultipleScreens()) {
				if (wp.getWidth() >= wscale) {
					// Bitmap at least as wide as the target: it is drawn at its own width, and up
					// to hscale rows are stretched to hscale.
					srcRect.set(0, 0, wp.getWidth(), Math.min(hscale, wp.getHeight()));
					dstRect.set(offx, offy, wp.getWidth() + offx, offy + hscale);
				} else {
					// Narrower bitmap: a source slice with the target's aspect ratio is scaled to
					// fill it. Example: 360x640 into 540x960 takes 360*960/540 = 640 rows.
					srcRect.set(0, 0, wp.getWidth(), (int) Math.min(1.0f * wp.getWidth() * hscale / wscale, wp.getHeight()));
					dstRect.set(offx, offy, offx + wscale, offy + hscale);
				}
				c.drawBitmap(wp, srcRect, dstRect, p);
			} else {
				// Scroll range across all screens, and wallpaper width beyond one screen; the
				// scroll is mapped proportionally onto that overflow. Example: 3 screens of 540
				// give 1080, a 1080-wide wallpaper leaves 540, and scroll 540 shifts the drawing
				// left by 270.
				int max = (ws.getChildCount() - 1) * wscale;
				int actw = wp.getWidth() - wscale;
				int offsetIn = scaledClamp(ws.getScrollX() / suggesWScale, max, actw);
				int drawingoffx = offx - offsetIn;
				if (wp.getWidth() >= wscale) {
					srcRect.set(0, 0, wp.getWidth(), Math.min(hscale, wp.getHeight()));
					dstRect.set(drawingoffx, offy, wp.getWidth() + drawingoffx, offy + hscale);
				} else {
					srcRect.set(0, 0, wp.getWidth(), (int) Math.min(1.0f * wp.getWidth() * hscale / wscale, wp.getHeight()));
					dstRect.set(drawingoffx, offy, drawingoffx + wscale, offy + hscale);
				}
				c.drawBitmap(wp, srcRect, dstRect, p);
			}
		} else {
			if (!ws.hasMultipleScreens()) {
				// Centers a wider bitmap on the target; a narrower one starts at the left edge.
				int ls = (wp.getWidth() - wscale) / 2;
				ls = ls < 0 ? 0 : ls;
				int drawingoffx = offx - ls;
				// Both calls pass a null Paint, so the caller's p does not affect this mode.
				drawFitted(c, wp, drawingoffx, offy, wscale, hscale, null);
			} else {
				int max = (ws.getChildCount() - 1) * wscale;
				int actw = wp.getWidth() - wscale;
				int offsetIn = scaledClamp(ws.getScrollX() / suggesWScale, max, actw);
				int drawingoffx = offx - offsetIn;
				drawFitted(c, wp, drawingoffx, offy, wscale, hscale, null);

			}
		}
	}

	/**
	 * Taller bitmaps are drawn at their own size from the top; shorter ones are stretched
	 * vertically to hscale at unchanged width.
	 */
	private static void drawFitted(Canvas c, Bitmap wp, int offx, int offy, int wscale, int hscale, Paint p) {
		if (wp.getHeight() > hscale) {
			c.drawBitmap(wp, offx, offy, p);
		} else if (wp.getHeight() != hscale) {
			srcRect.set(0, 0, wp.getWidth(), wp.getHeight());
			dstRect.set(offx, offy, wp.getWidth() + offx, offy + hscale);
			c.drawBitmap(wp, srcRect, dstRect, p);
		} else {
			// 位图高度和预期高度匹配
			c.drawBitmap(wp, offx, offy, p);
		}
	}

}
