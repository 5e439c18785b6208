package quavadex.ProgramFiles;

import androidx.appcompat.app.AppCompatActivity;

public class Z1B_Register extends AppCompatActivity {

    public void createLayout() {
    }
}
