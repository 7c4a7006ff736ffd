// Stand-in for the android-wheel widget (not the original library): the array adapter WheelView draws from.
package kankan.wheel.widget.adapters;

import android.content.Context;

/**
 * 以数组为数据的滚轮适配器，每一项显示其 toString()
 */
public class ArrayWheelAdapter<T> {

	private T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	public CharSequence getItemText(int index) {
		if (index < 0 || index >= items.length) {
			return null;
		}
		return items[index].toString();
	}
}
