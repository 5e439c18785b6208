package quavadex.ProgramFiles;

import androidx.appcompat.app.AppCompatActivity;

public class Y_WebView extends AppCompatActivity {
}
