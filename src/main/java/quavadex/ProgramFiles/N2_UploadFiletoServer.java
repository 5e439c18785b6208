/*
 * Declares an activity with no members; all its behaviour comes from AppCompatActivity.
 */
package quavadex.ProgramFiles;

import androidx.appcompat.app.AppCompatActivity;

public class N2_UploadFiletoServer extends AppCompatActivity {

}
