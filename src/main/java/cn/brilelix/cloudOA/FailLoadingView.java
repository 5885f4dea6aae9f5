package cn.brilelix.cloudOA;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 加载失败提示页面: shows the clickToLoadAgain hint; MainActivity sets its visibility and the
 * retry click.
 */
public class FailLoadingView extends TextView {

	public FailLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setText(R.string.clickToLoadAgain);
	}
}
