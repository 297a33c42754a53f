/*
 * Plain View subclass whose three constructors only forward to View's, so it can be built in code
 * or inflated from XML.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class BaseView extends View {
    public BaseView(final Context context) {
        super(context);
    }

    public BaseView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }
}
