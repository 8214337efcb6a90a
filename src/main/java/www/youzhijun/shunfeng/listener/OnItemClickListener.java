/*
 * Callback for a click on a list item, given the clicked view, its position and the item object.
 */
package www.youzhijun.shunfeng.listener;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position, Object object);
}
