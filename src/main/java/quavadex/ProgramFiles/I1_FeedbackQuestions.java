package quavadex.ProgramFiles;

import androidx.appcompat.app.AppCompatActivity;

public class I1_FeedbackQuestions extends AppCompatActivity {
}
