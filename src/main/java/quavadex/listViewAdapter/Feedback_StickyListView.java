package quavadex.listViewAdapter;

public class Feedback_StickyListView {
}
