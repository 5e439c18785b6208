package quavadex.ProgramFiles;

import androidx.appcompat.app.AppCompatActivity;

public class Z5_Enter extends AppCompatActivity {
}
