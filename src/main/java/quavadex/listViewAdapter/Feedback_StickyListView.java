package quavadex.listViewAdapter;

import quavadex.ProgramFiles.R;
import quavadex.ProgramFiles.Y_SystemInfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * The options of a feedback group, one row each, under a sticky header with their question. Rows
 * come from the parallel lists Y_SystemInfo.v_arrls_QID, v_arrls_OPTID, v_arrls_OPTXT and the
 * question texts in v_arr_1; a row shows checked when arr_saved_ans holds its option for its
 * question (arr_saved_qid).
 */
public class Feedback_StickyListView extends BaseAdapter implements StickyListHeadersAdapter {

    @Override
    public int getCount() {
        return Y_SystemInfo.v_arrls_OPTID.size();
    }

    @Override
    public Object getItem(int position) {
        return Y_SystemInfo.v_arrls_OPTXT.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(Y_SystemInfo.context).inflate(R.layout.i1_row_option, parent, false);
        }
        RadioButton option = (RadioButton) convertView.findViewById(R.id.option_radio);
        option.setText(Y_SystemInfo.v_arrls_OPTXT.get(position));
        int saved = Y_SystemInfo.arr_saved_qid.indexOf(Y_SystemInfo.v_arrls_QID.get(position));
        option.setChecked(saved >= 0 && Y_SystemInfo.arr_saved_ans.get(saved).equals(Y_SystemInfo.v_arrls_OPTID.get(position)));
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(Y_SystemInfo.context).inflate(R.layout.i1_row_question, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.question_txt)).setText(Y_SystemInfo.v_arr_1.get(position));
        return convertView;
    }

    /** The rows of one question follow each other, so its first row's position names the header. */
    @Override
    public long getHeaderId(int position) {
        return Y_SystemInfo.v_arrls_QID.indexOf(Y_SystemInfo.v_arrls_QID.get(position));
    }
}
