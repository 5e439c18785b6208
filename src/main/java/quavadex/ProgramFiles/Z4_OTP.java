package quavadex.ProgramFiles;

import androidx.appcompat.app.AppCompatActivity;

public class Z4_OTP extends AppCompatActivity {
}
