package entity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * The drawer's expandable list of groups and their children.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    /**
     * Both constructors only pass through. Layout inflation from XML uses the two-argument one.
     */
    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
