package quavadex.ProgramFiles;

import androidx.appcompat.app.AppCompatActivity;

public class X_About extends AppCompatActivity {
}
