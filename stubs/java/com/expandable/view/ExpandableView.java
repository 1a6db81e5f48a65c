/*
 * Stand-in for the ExpandableView widget (not served by any registry here), written from this
 * project's callers: a header (RelativeLayout with expandable_view_right_icon,
 * expandable_view_title and expandable_view_separator) over a content area that a tap on the
 * header shows or hides.
 */
package com.expandable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ExpandableView extends LinearLayout {
    private final LinearLayout content;
    private final ImageView rightIcon;
    private final TextView title;

    public ExpandableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.expandable_view, this);
        content = (LinearLayout) findViewById(R.id.expandable_view_content_layout);
        rightIcon = (ImageView) findViewById(R.id.expandable_view_right_icon);
        title = (TextView) findViewById(R.id.expandable_view_title);
    }

    /**
     * Sets the header: an icon left of the title (0 for none), the title, and whether a tap on the
     * header expands and collapses the content.
     */
    public void fillData(int leftIcon, String text, boolean expandable) {
        title.setText(text);
        title.setCompoundDrawablesWithIntrinsicBounds(leftIcon, 0, 0, 0);
        View header = findViewById(R.id.expandable_view_header);
        header.setOnClickListener(expandable ? new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean expand = content.getVisibility() != VISIBLE;
                content.setVisibility(expand ? VISIBLE : GONE);
                rightIcon.setRotation(expand ? 180 : 0);
            }
        } : null);
    }

    public void addContentView(View view) {
        content.addView(view);
    }
}
