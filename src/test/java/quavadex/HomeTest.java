package quavadex;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import quavadex.ProgramFiles.R;
import quavadex.ProgramFiles.X_Home;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTest {

    @Test
    public void loggedInStudentGoesStraightToTheHomeGrid() throws Exception {
        Activity home = home();

        assertEquals(X_Home.class, home.getClass());
        GridView grid = home.findViewById(R.id.gridView1);
        assertEquals(17, grid.getAdapter().getCount());
    }
}
