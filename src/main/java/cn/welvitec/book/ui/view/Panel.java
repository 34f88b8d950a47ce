/*
 * Slides a content view in and out beside a handle view. A handle click toggles the content.
 * setOpen either flips the content's visibility at once or animates the whole panel's translation
 * along its axis. finish then clears the busy flag, swaps the handle drawable and tells the
 * listener. The content's visibility is the only open state kept.
 */
package cn.welvitec.book.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import cn.welvitec.singlebook118342.R;

/**
 * 滑动面板：持有把手(panelHandle)和内容(panelContent)两个子视图，布局中按面板位置排列
 * (top/left 先内容后把手，bottom/right 先把手后内容)。点击把手打开或关闭内容，
 * 内容从面板所在的一侧(position)在 animationDuration 毫秒内滑入滑出；
 * 把手显示 openedHandle 或 closedHandle。
 */
public class Panel extends LinearLayout {

	/** position 属性的取值 */
	private static final int TOP = 0;
	private static final int BOTTOM = 1;
	private static final int LEFT = 2;
	private static final int RIGHT = 3;

	public interface OnPanelListener {
		public void onPanelOpened(Panel panel);

		public void onPanelClosed(Panel panel);
	}

	/**
	 * Comes from the position attribute, BOTTOM if unset, and picks both the orientation and the
	 * slide direction.
	 */
	private final int position;
	private final int duration;
	private final Drawable openedHandle;
	private final Drawable closedHandle;
	private View handle;
	private View content;
	private Interpolator interpolator;
	private OnPanelListener panelListener;
	/**
	 * Set from start until finish; while it is set, setOpen ignores calls, so clicks during a
	 * slide are dropped.
	 */
	private boolean animating;

	public Panel(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Panel);
		duration = a.getInteger(R.styleable.Panel_animationDuration, 500);
		position = a.getInteger(R.styleable.Panel_position, BOTTOM);
		openedHandle = a.getDrawable(R.styleable.Panel_openedHandle);
		closedHandle = a.getDrawable(R.styleable.Panel_closedHandle);
		a.recycle();
		setOrientation(position == TOP || position == BOTTOM ? VERTICAL : HORIZONTAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Both children must exist under these IDs, or handle.setOnClickListener or showHandle
		// throws.
		handle = findViewById(R.id.panelHandle);
		content = findViewById(R.id.panelContent);
		handle.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setOpen(content.getVisibility() != VISIBLE, true);
			}
		});
		showHandle();
	}

	public void setOnPanelListener(OnPanelListener listener) {
		panelListener = listener;
	}

	public void setInterpolator(Interpolator i) {
		interpolator = i;
	}

	/**
	 * 打开或关闭内容；animate 为 false 时直接到位。
	 */
	public void setOpen(final boolean open, boolean animate) {
		// Only VISIBLE counts as open, so INVISIBLE content is treated as closed.
		if (animating || open == (content.getVisibility() == VISIBLE)) {
			return;
		}
		if (!animate) {
			content.setVisibility(open ? VISIBLE : GONE);
			finish(open);
			return;
		}
		boolean vertical = getOrientation() == VERTICAL;
		if (open) {
			// 内容隐藏时没有尺寸，先量出它打开后的大小
			content.setVisibility(VISIBLE);
			// The cross axis is fixed to the panel's size and the slide axis left unspecified, so
			// the content reports its full open length.
			int across = MeasureSpec.makeMeasureSpec(vertical ? getWidth() : getHeight(), MeasureSpec.EXACTLY);
			int along = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			content.measure(vertical ? across : along, vertical ? along : across);
		}
		// 整个面板朝它所在的一侧移出内容的大小
		float size = vertical ? content.getMeasuredHeight() : content.getMeasuredWidth();
		// Example: a BOTTOM panel with 200-pixel content opens from translationY 200 to 0 and
		// closes from 0 to 200; TOP and LEFT use -200 instead.
		if (position == TOP || position == LEFT) {
			size = -size;
		}
		ObjectAnimator anim = ObjectAnimator.ofFloat(this, vertical ? TRANSLATION_Y : TRANSLATION_X,
				open ? size : 0, open ? 0 : size);
		anim.setDuration(duration);
		anim.setInterpolator(interpolator);
		anim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Translation is reset before the content goes GONE, so the closed panel rests
				// where it started.
				setTranslationX(0);
				setTranslationY(0);
				if (!open) {
					content.setVisibility(GONE);
				}
				finish(open);
			}
		});
		animating = true;
		anim.start();
	}

	private void finish(boolean open) {
		// Cleared before the listener runs, so a listener may call setOpen again.
		animating = false;
		showHandle();
		if (panelListener != null) {
			if (open) {
				panelListener.onPanelOpened(this);
			} else {
				panelListener.onPanelClosed(this);
			}
		}
	}

	private void showHandle() {
		Drawable d = content.getVisibility() == VISIBLE ? openedHandle : closedHandle;
		if (d != null) {
			handle.setBackgroundDrawable(d);
		}
	}
}
