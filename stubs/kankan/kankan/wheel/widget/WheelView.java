// Stand-in for the android-wheel widget (not the original library): a vertical wheel that draws its adapter's items and moves with a drag or fling.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * 竖直滚轮：显示 visibleItems 行，当前项在正中并加底色、加粗。
 * 上下拖动按行高换项，松手时不足一行的偏移过半则进一行，快速滑动按速度多走几行。
 */
public class WheelView extends View {

	private ArrayWheelAdapter<?> adapter;
	private int currentItem = 0;
	private int visibleItems = 5;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private Paint textPaint;
	private Paint selPaint;
	private Paint bandPaint;
	private int rowHeight;
	// 拖动中不足一行的偏移（像素），向上为正
	private int scrollOffset = 0;
	private float lastY;
	private VelocityTracker velocityTracker;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints(context);
	}

	public WheelView(Context context) {
		this(context, null);
	}

	private void initPaints(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(16 * density);
		textPaint.setColor(0xFF888888);
		textPaint.setTextAlign(Paint.Align.CENTER);
		selPaint = new Paint(textPaint);
		selPaint.setColor(0xFF000000);
		selPaint.setFakeBoldText(true);
		bandPaint = new Paint();
		bandPaint.setColor(0x22000000);
		rowHeight = (int) (36 * density);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	/**
	 * 换数据时当前项若超出新列表则落到最后一项（不通知监听）
	 */
	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		// This stub accepts only ArrayWheelAdapter, whereas android-wheel's setViewAdapter takes
		// any WheelViewAdapter.
		this.adapter = adapter;
		int count = getItemsCount();
		if (currentItem >= count) {
			currentItem = count > 0 ? count - 1 : 0;
		}
		scrollOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 超出范围的序号取最近的一端；序号有变化时通知所有监听
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		// Out-of-range indices are clamped to the nearest end here; android-wheel ignores them
		// when the wheel is not cyclic and wraps them when it is, and this stub has no cyclic
		// mode.
		if (index < 0) {
			index = 0;
		} else if (index >= count) {
			index = count - 1;
		}
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		invalidate();
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, old, index);
		}
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		for (int i = 0; i < getItemsCount(); i++) {
			CharSequence text = adapter.getItemText(i);
			if (text != null) {
				width = Math.max(width, (int) selPaint.measureText(text.toString()));
			}
		}
		width += rowHeight / 2 + getPaddingLeft() + getPaddingRight();
		int height = rowHeight * visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int centerX = getWidth() / 2;
		int centerY = getHeight() / 2;
		// 当前项的底色
		canvas.drawRect(0, centerY - rowHeight / 2, getWidth(), centerY + rowHeight / 2, bandPaint);
		int half = visibleItems / 2 + 1;
		for (int i = currentItem - half; i <= currentItem + half; i++) {
			if (i < 0 || i >= getItemsCount()) {
				continue;
			}
			CharSequence text = adapter.getItemText(i);
			if (text == null) {
				continue;
			}
			Paint p = (i == currentItem) ? selPaint : textPaint;
			float rowCenter = centerY + (i - currentItem) * rowHeight - scrollOffset;
			// 基线 = 行中心 - (ascent+descent)/2，使文字竖直居中
			canvas.drawText(text.toString(), centerX, rowCenter - (p.ascent() + p.descent()) / 2, p);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = event.getY();
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				moveBy((int) (lastY - event.getY()));
				lastY = event.getY();
				break;
			case MotionEvent.ACTION_UP:
				velocityTracker.computeCurrentVelocity(1000);
				float vy = velocityTracker.getYVelocity();
				// 快速滑动：按约 0.3 秒的惯性距离再走几行
				if (Math.abs(vy) > ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity()) {
					// The fling distance and the snap below are applied at once, with no
					// animation, whereas android-wheel scrolls with an animated scroller and
					// justifies afterwards.
					moveBy((int) (-vy * 0.3f));
				}
				// 不足一行的偏移：过半进一行，否则回到当前行
				if (scrollOffset > rowHeight / 2) {
					setCurrentItem(currentItem + 1);
				} else if (scrollOffset < -rowHeight / 2) {
					setCurrentItem(currentItem - 1);
				}
				// fall through
			case MotionEvent.ACTION_CANCEL:
				scrollOffset = 0;
				velocityTracker.recycle();
				velocityTracker = null;
				invalidate();
				break;
		}
		return true;
	}

	/**
	 * 偏移累计满一行就换一项；到了两端不再偏移
	 */
	private void moveBy(int dy) {
		scrollOffset += dy;
		int rows = scrollOffset / rowHeight;
		if (rows != 0) {
			int old = currentItem;
			setCurrentItem(currentItem + rows);
			scrollOffset -= (currentItem - old) * rowHeight;
		}
		if ((currentItem == 0 && scrollOffset < 0) || (currentItem == getItemsCount() - 1 && scrollOffset > 0)) {
			scrollOffset = 0;
		}
		invalidate();
	}
}
