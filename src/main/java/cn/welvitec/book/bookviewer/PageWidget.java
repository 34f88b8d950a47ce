/*
 * Draws a page turn as a slide: the next page is painted at rest and the current page is painted
 * over it at a horizontal offset. doTouchEvent moves that offset with the finger from the down
 * point. On release it hands the offset to a Scroller, which onDraw advances frame by frame. The
 * caller must set both bitmaps and the start corner before it passes ACTION_DOWN.
 */
package cn.welvitec.book.bookviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import cn.welvitec.book.application.DataApplication;
import cn.welvitec.sound.SoundPlayer;

/**
 * The readers' page view. A turn slides the current page off toward the finger and reveals the
 * next page beneath; on release the turn completes over DataApplication.PAGE_SPEED ms. At rest
 * the page the last turn ended on is shown.
 */
public class PageWidget extends View {

	private int mWidth = 0;
	/** 翻页起始角的横坐标：0 为左角，mWidth 为右角 */
	private int mCornerX = 0;
	/** 按下时的横坐标 */
	private float mDownX = 0;
	/** 当前页的横向偏移 */
	private int mOffset = 0;
	/** 手指正在拖动当前页 */
	private boolean mTouching = false;

	private Bitmap mCurPageBitmap = null;
	private Bitmap mNextPageBitmap = null;

	private Scroller mScroller;
	private SoundPlayer mSoundPlayer = new SoundPlayer();

	public PageWidget(Context context, int w, int h) {
		super(context);
		mScroller = new Scroller(context);
		setPageSize(w, h);
	}

	/** 屏幕尺寸改变后重设页面大小 */
	public void setPageSize(int w, int h) {
		mWidth = w;
	}

	public void setBitmaps(Bitmap curPageBitmap, Bitmap nextPageBitmap) {
		mCurPageBitmap = curPageBitmap;
		mNextPageBitmap = nextPageBitmap;
	}

	/** 从左半边开始的触摸向后翻页 */
	public boolean DragToRight(float x) {
		return x < mWidth / 2;
	}

	/** 翻页从触点所在一侧的角开始；页面平移，只用到左右 */
	public void calcCornerXY(float x, float y) {
		// The y coordinate is ignored. A touch left of the middle starts from corner 0 and slides
		// the page right. Any other touch starts from mWidth and slides the page left.
		mCornerX = x < mWidth / 2 ? 0 : mWidth;
	}

	/** 立即结束正在进行的翻页 */
	public void abortAnimation() {
		if (!mScroller.isFinished()) {
			mScroller.abortAnimation();
		}
		mTouching = false;
		mOffset = 0;
	}

	public boolean doTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			mOffset = 0;
			mTouching = true;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mTouching) {
				return false;
			}
			followFinger(event.getX());
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!mTouching) {
				return false;
			}
			followFinger(event.getX());
			mTouching = false;
			// 当前页离开屏幕：从右角翻向左，从左角翻向右
			int end = mCornerX > 0 ? -mWidth : mWidth;
			// Example: with the right corner and offset -150 on a 480-wide page, the scroll covers
			// 330 more pixels to -480, fully past the left edge.
			mScroller.startScroll(mOffset, 0, end - mOffset, 0, DataApplication.PAGE_SPEED);
			mSoundPlayer.startPlayer(getContext(), SoundPlayer.BOOK_SOUND_PAGE, 1);
			break;
		}
		invalidate();
		return true;
	}

	/** 当前页随手指移动，只朝翻离起始角的方向 */
	private void followFinger(float x) {
		int dx = (int) (x - mDownX);
		// Example: width 480, right corner, down at 400 and finger now at 250 gives dx -150 and an
		// offset of -150. Dragging right of 400 clamps the offset to 0, and a drag longer than 480
		// pixels clamps it to -480.
		mOffset = mCornerX > 0 ? Math.max(-mWidth, Math.min(0, dx)) : Math.min(mWidth, Math.max(0, dx));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// While the scroller runs, each frame takes its position and asks for another frame, so
		// the animation keeps going until it finishes.
		if (mScroller.computeScrollOffset()) {
			mOffset = mScroller.getCurrX();
			invalidate();
		}
		if (mNextPageBitmap != null) {
			canvas.drawBitmap(mNextPageBitmap, 0, 0, null);
		}
		// Once the scroll has ended, only the next page is drawn, and that is the page the turn
		// landed on.
		if ((mTouching || !mScroller.isFinished()) && mCurPageBitmap != null) {
			canvas.drawBitmap(mCurPageBitmap, mOffset, 0, null);
		}
	}
}
