/*
 * Inflates a list-row layout into this LinearLayout and configures it from the ItemWidget XML
 * attributes: a title, an optional icon drawable, and two flags that hide the bottom and right
 * separator views. After inflation, callers can change the title with setText and drive a numeric
 * badge with setNum.
 */
package com.miletor.meteringdevice.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miletor.meteringdevice.R;

public class Widget_Item extends LinearLayout {
    TextView title;
    ImageView icon;
    View rightview,bottomview;
    private Drawable icons;
    TextView gr_tv_number;

    public Widget_Item(Context context, AttributeSet atts) {
        super(context, atts);
        init(context,atts);
    }
    private void init(Context context, AttributeSet atts) {
        // Passing this as the root attaches the layout's children to this view, so the
        // findViewById lookups below only work after this call.
        LayoutInflater.from(context).inflate(R.layout.widget_item, this);
        title=(TextView) findViewById(R.id.title);
        gr_tv_number=(TextView) findViewById(R.id.gr_tv_number);
        icon=(ImageView) findViewById(R.id.icon);
        rightview=findViewById(R.id.rightview);
        bottomview=findViewById(R.id.bottomview);
        TypedArray a=getContext().obtainStyledAttributes(atts, R.styleable.ItemWidget);
        String mtitle=a.getString(R.styleable.ItemWidget_item_title);
        // When the attribute is absent, the layout's own title text stays in place.
        if(mtitle!=null){
            title.setText(mtitle);
        }
        // The drawable is read only when the icon is set, and the view is registered as its
        // callback so its invalidations reach this item.
        if(a.hasValue(R.styleable.ItemWidget_item_icon)){
            icons=a.getDrawable(R.styleable.ItemWidget_item_icon);
            icons.setCallback(this);
        }
        if(icons!=null){
            icon.setImageDrawable(icons);
        }
        // Both flags default to false. INVISIBLE keeps the view's space in the row, whereas GONE
        // would remove it.
        boolean bottom=a.getBoolean(R.styleable.ItemWidget_item_bottom,false);
        if(bottom){
            bottomview.setVisibility(View.INVISIBLE);
        }
        boolean right=a.getBoolean(R.styleable.ItemWidget_item_right,false);
        if(right){
            rightview.setVisibility(View.INVISIBLE);
        }
        // The TypedArray must not be read after recycle, so every attribute read happens above.
        a.recycle();
    }
    public void setText(String t){
        // Concatenation turns a null argument into the text "null" rather than throwing.
        title.setText(t+"");
    }

    public void setNum(int num){
        // A zero or negative count hides the badge with GONE, so it takes no space, though its
        // text is still updated.
        if(num>0){
            gr_tv_number.setVisibility(VISIBLE);
        } else {
            gr_tv_number.setVisibility(GONE);
        }
        // Counts are capped for display: 150 shows "99+", while 5 shows "5".
        if(num>99)
            gr_tv_number.setText("99+");
        else
            gr_tv_number.setText(num+"");
    }
}
