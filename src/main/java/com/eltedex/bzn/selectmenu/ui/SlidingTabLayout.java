/*
 * Builds a row of tab views from a ViewPager's adapter and keeps it in step with the pager.
 * setViewPager rebuilds the tabs inside an inner LinearLayout, TabStrip, and registers one page
 * listener on the pager. That listener passes each scroll position and fraction to
 * TabStrip.onPageMoved, which stores them and redraws. It also passes them to scrollToTab, which
 * scrolls the row so the moving tab stays in view. TabStrip.onDraw paints the bar under the stored
 * position and slides its edges and colour toward the next tab by the stored fraction.
 * distributeEvenly only takes effect on tabs built after it is set.
 */
package com.eltedex.bzn.selectmenu.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A scrollable row of tab titles above SelectMenu's ViewPager, one per page of its adapter, with a
 * coloured bar under the current page that follows the swipe. Tapping a title shows its page.
 */
public class SlidingTabLayout extends HorizontalScrollView {

	/** Gives the colour of the bar under the tab at a position. */
	public interface TabColorizer {
		int getIndicatorColor(int position);
	}

	private static final int TAB_PADDING_DIPS = 16;
	private static final int TAB_TEXT_SIZE_SP = 14;
	/**
	 * Converted to pixels once; this is how much of the previous tab stays visible when the row
	 * scrolls to any tab past the first.
	 */
	private static final int TITLE_OFFSET_DIPS = 24;

	/**
	 * The only child of this scroll view; its child at index i is the tab for pager page i.
	 */
	private final TabStrip tabStrip;
	private final int titleOffset;
	/**
	 * Null until setViewPager; populateTabStrip and each tab's click listener read it.
	 */
	private ViewPager viewPager;
	/**
	 * Read only while tabs are built, so a change applies at the next setViewPager call.
	 */
	private boolean distributeEvenly;

	public SlidingTabLayout(Context context) {
		this(context, null);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setHorizontalScrollBarEnabled(false);
		// Stretches the strip to at least this view's width, so evenly weighted tabs fill the
		// whole row.
		setFillViewport(true);
		titleOffset = dp(TITLE_OFFSET_DIPS);
		tabStrip = new TabStrip(context);
		addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	/** Sets the colour source of the bar under the current tab. */
	public void setCustomTabColorizer(TabColorizer tabColorizer) {
		// The colour is looked up at each draw, so the invalidate is enough to show a new
		// colorizer without rebuilding the tabs.
		tabStrip.colorizer = tabColorizer;
		tabStrip.invalidate();
	}

	/** When true the tabs share the width equally; otherwise each is as wide as its title. */
	public void setDistributeEvenly(boolean distributeEvenly) {
		this.distributeEvenly = distributeEvenly;
	}

	/** Builds one tab per page of the pager's adapter and follows the pager from now on. */
	public void setViewPager(ViewPager pager) {
		// Old tabs go first, so a second call, even with null, leaves no stale tabs; unhooking the
		// old pager stops it from moving this strip.
		tabStrip.removeAllViews();
		if (viewPager != null) {
			viewPager.removeOnPageChangeListener(pageListener);
		}
		viewPager = pager;
		if (pager != null) {
			pager.addOnPageChangeListener(pageListener);
			populateTabStrip();
		}
	}

	private void populateTabStrip() {
		PagerAdapter adapter = viewPager.getAdapter();
		// With no adapter the strip stays empty, and it is not refilled when an adapter is set
		// later unless setViewPager is called again.
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_TEXT_SIZE_SP);
			tab.setTypeface(Typeface.DEFAULT_BOLD);
			tab.setAllCaps(true);
			int padding = dp(TAB_PADDING_DIPS);
			tab.setPadding(padding, padding, padding, padding);
			CharSequence title = adapter.getPageTitle(i);
			tab.setText(title == null ? "" : title);
			// A final copy of i, so each tab's listener opens its own page and not the loop's last
			// value.
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(position);
				}
			});
			LinearLayout.LayoutParams params;
			if (distributeEvenly) {
				// Zero width with weight 1 gives each tab an equal share: three tabs in a 300px
				// strip get 100px each.
				params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			} else {
				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
			}
			tabStrip.addView(tab, params);
			// Only the current page's tab starts selected, so selector-based text styling marks
			// it.
			tab.setSelected(i == viewPager.getCurrentItem());
		}
		tabStrip.onPageMoved(viewPager.getCurrentItem(), 0f);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (viewPager != null) {
			scrollToTab(viewPager.getCurrentItem(), 0);
		}
	}

	private void scrollToTab(int tabIndex, int positionOffset) {
		// Returns without scrolling for positions with no tab, such as any position on an empty
		// strip.
		if (tabIndex < 0 || tabIndex >= tabStrip.getChildCount()) {
			return;
		}
		View selected = tabStrip.getChildAt(tabIndex);
		// Example: a tab at left 400px and 50px of swipe progress, with titleOffset 48px (24dp at
		// density 2), scrolls to 402px.
		int target = selected.getLeft() + positionOffset;
		// The first tab at rest scrolls to its own left edge with no gap, since there is no
		// earlier tab to show.
		if (tabIndex > 0 || positionOffset > 0) {
			// Leaves part of the previous tab in sight.
			target -= titleOffset;
		}
		scrollTo(target, 0);
	}

	private int dp(int dips) {
		// Truncates to int: 16dp at density 1.5 gives 24px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips,
				getResources().getDisplayMetrics());
	}

	private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		// Last state reported by the pager; onPageSelected uses it to tell a jump from a drag.
		private int scrollState;

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			if (position < 0 || position >= tabStrip.getChildCount()) {
				return;
			}
			tabStrip.onPageMoved(position, positionOffset);
			View tab = tabStrip.getChildAt(position);
			// The swipe fraction, from 0 up to 1, scaled by this tab's width: 0.25 of a 200px tab
			// gives 50px.
			int offset = tab == null ? 0 : (int) (positionOffset * tab.getWidth());
			scrollToTab(position, offset);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			scrollState = state;
		}

		@Override
		public void onPageSelected(int position) {
			// A tap or setCurrentItem without a drag: move the bar and the strip at once.
			if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
				tabStrip.onPageMoved(position, 0f);
				scrollToTab(position, 0);
			}
			// Done for drags and jumps alike, so the tab at position is the only one left
			// selected.
			for (int i = 0; i < tabStrip.getChildCount(); i++) {
				tabStrip.getChildAt(i).setSelected(i == position);
			}
		}
	};

	/** The row of tab views; it draws the bar under the current tab. */
	private static class TabStrip extends LinearLayout {
		private static final int INDICATOR_THICKNESS_DIPS = 3;
		private static final int DEFAULT_INDICATOR_COLOR = Color.DKGRAY;

		private final Paint paint = new Paint();
		private final int thickness;
		/**
		 * Package-private so the outer class sets it directly; null falls back to DKGRAY.
		 */
		TabColorizer colorizer;
		/**
		 * The page left of the swipe and the fraction toward the next page, both as last given to
		 * onPageMoved.
		 */
		private int selectedPosition;
		private float selectionOffset;

		TabStrip(Context context) {
			super(context);
			// A LinearLayout skips onDraw by default; without this call no bar is painted.
			setWillNotDraw(false);
			setOrientation(HORIZONTAL);
			thickness = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, INDICATOR_THICKNESS_DIPS,
					getResources().getDisplayMetrics());
		}

		void onPageMoved(int position, float offset) {
			selectedPosition = position;
			selectionOffset = offset;
			invalidate();
		}

		private int colorAt(int position) {
			return colorizer == null ? DEFAULT_INDICATOR_COLOR : colorizer.getIndicatorColor(position);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			int count = getChildCount();
			// Nothing is drawn while there are no tabs or while the stored position has no tab.
			if (count == 0 || selectedPosition < 0 || selectedPosition >= count) {
				return;
			}
			View selected = getChildAt(selectedPosition);
			int left = selected.getLeft();
			int right = selected.getRight();
			int color = colorAt(selectedPosition);
			// Moves toward the next tab only mid-swipe and when one exists: at 0.5, with the
			// current tab at 0–100 and the next at 100–300, the bar spans 50–200.
			if (selectionOffset > 0f && selectedPosition < count - 1) {
				View next = getChildAt(selectedPosition + 1);
				left = (int) (selectionOffset * next.getLeft() + (1f - selectionOffset) * left);
				right = (int) (selectionOffset * next.getRight() + (1f - selectionOffset) * right);
				int nextColor = colorAt(selectedPosition + 1);
				if (nextColor != color) {
					// The weight on nextColor grows with the offset, so the colour reaches
					// nextColor as the swipe completes.
					color = blend(nextColor, color, selectionOffset);
				}
			}
			paint.setColor(color);
			int height = getHeight();
			// The bar fills the strip's bottom thickness pixels.
			canvas.drawRect(left, height - thickness, right, height, paint);
		}

		/**
		 * Mixes each channel linearly and drops alpha, because Color.rgb returns an opaque colour:
		 * red 255 and red 0 at 0.5 give 127.
		 */
		private static int blend(int color1, int color2, float ratio) {
			float inverse = 1f - ratio;
			int r = (int) (Color.red(color1) * ratio + Color.red(color2) * inverse);
			int g = (int) (Color.green(color1) * ratio + Color.green(color2) * inverse);
			int b = (int) (Color.blue(color1) * ratio + Color.blue(color2) * inverse);
			return Color.rgb(r, g, b);
		}
	}
}
