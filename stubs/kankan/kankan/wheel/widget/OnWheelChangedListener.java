// Stand-in for the android-wheel widget (not the original library): the change listener of WheelView.
package kankan.wheel.widget;

/**
 * 滚轮当前项改变时的回调
 */
public interface OnWheelChangedListener {
	/**
	 * @param wheel    发生改变的滚轮
	 * @param oldValue 原来的序号
	 * @param newValue 新的序号
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
