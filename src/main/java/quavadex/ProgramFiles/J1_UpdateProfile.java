package quavadex.ProgramFiles;

import androidx.appcompat.app.AppCompatActivity;

public class J1_UpdateProfile extends AppCompatActivity {

    public void createLayout() {
    }
}
