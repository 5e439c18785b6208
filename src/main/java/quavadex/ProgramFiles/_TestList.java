package quavadex.ProgramFiles;

import androidx.appcompat.app.AppCompatActivity;

public class _TestList extends AppCompatActivity {

    public void display_data() {
    }
}
