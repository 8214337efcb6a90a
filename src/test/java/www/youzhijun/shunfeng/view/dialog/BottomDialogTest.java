/*
 * Shows a BottomDialog over a set-up CheckLocationChooseActy and checks the indexes it reports to
 * the callback. A click on item 0 leaves the dialog open, and a click on item 1 closes it. The
 * cancel button also closes the dialog, and it reports no index.
 */
package www.youzhijun.shunfeng.view.dialog;

import static org.junit.Assert.*;

import android.widget.ListView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import www.youzhijun.shunfeng.R;
import www.youzhijun.shunfeng.ui.CheckLocationChooseActy;

@RunWith(RobolectricTestRunner.class)
public class BottomDialogTest {
    @Test
    public void firstOptionKeepsItOpenOthersAndCancelDismiss() {
        List<Integer> picked = new ArrayList<>();
        BottomDialog d = new BottomDialog(Robolectric.buildActivity(CheckLocationChooseActy.class).setup().get(),
                new String[]{"album", "camera"}, picked::add);
        d.show();
        ListView list = d.findViewById(R.id.list_funitem);
        list.performItemClick(null, 0, 0);
        assertTrue(d.isShowing());
        list.performItemClick(null, 1, 0);
        assertFalse(d.isShowing());
        assertEquals(Arrays.asList(0, 1), picked);
        d.show();
        d.findViewById(R.id.btn_cansel).performClick();
        assertFalse(d.isShowing());
        // The count is still 2, which shows that the cancel button added no index to picked.
        assertEquals(2, picked.size());
    }
}
